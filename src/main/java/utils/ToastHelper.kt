package utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** Shows short toasts (`ToastHelper.instance().show(context, text)`). */
class ToastHelper private constructor() {

    fun show(context: Context?, text: CharSequence?) {
        if (context == null || text.isNullOrEmpty()) return
        // a toast needs a looper thread: from a worker thread (network callbacks) it is shown on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { show(context, text) }
            return
        }
        Toast.makeText(context.applicationContext ?: context, text, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private val INSTANCE = ToastHelper()

        @JvmStatic fun instance(): ToastHelper = INSTANCE
    }
}
