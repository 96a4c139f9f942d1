package style

import android.app.Activity
import android.graphics.Color
import statusbar.StatusBarHelper

/**
 * The look of the sign-in pages: a white status bar over the page, with dark icons on it.
 */
object PageStyler {

    /** The page's window: a white status bar, drawn by the window. */
    @JvmStatic
    fun applyWindowStyle(activity: Activity) {
        StatusBarHelper.setStatusBarColor(activity, Color.WHITE)
    }

    /** Dark status-bar icons, readable on the white bar. */
    @JvmStatic
    fun applyStatusBarStyle(activity: Activity) {
        StatusBarHelper.setLightMode(activity, true)
    }
}
