package util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import appcontext.AppContextHolder

/** App-wide helpers for pages: strings of the app, and letting go of a closing page. */
object AppUtil {
    @JvmStatic
    fun getString(resId: Int): String = AppContextHolder.getContext().getString(resId)

    /** The input method no longer holds the closing page's focused view (its window is going). */
    @JvmStatic
    fun releaseActivity(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val focused = activity.currentFocus ?: return
        imm.hideSoftInputFromWindow(focused.windowToken, 0)
        focused.clearFocus()
    }
}
