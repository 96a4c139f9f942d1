package utils

import android.content.Context
import android.widget.Toast

/** Shows short toasts (`ToastHelper.instance().show(context, text)`). */
class ToastHelper private constructor() {

    fun show(context: Context?, text: CharSequence?) {
        if (context == null || text.isNullOrEmpty()) return
        Toast.makeText(context.applicationContext ?: context, text, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private val INSTANCE = ToastHelper()

        @JvmStatic fun instance(): ToastHelper = INSTANCE
    }
}
