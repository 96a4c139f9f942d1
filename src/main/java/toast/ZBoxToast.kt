/*
 * Shows short toasts on the application context, so callers need no page of their own.
 */
package toast

import android.widget.Toast
import androidx.annotation.StringRes
import appcontext.AppContextHolder

/** Short toasts on the application context. */
object ZBoxToast {
    @JvmStatic fun show(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT).show()
    }

    /**
     * An empty string resource shows nothing, as in show.
     */
    @JvmStatic fun showRes(@StringRes resId: Int) = show(AppContextHolder.getContext().getString(resId))
}
