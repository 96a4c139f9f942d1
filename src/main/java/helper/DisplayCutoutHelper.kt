package helper

import android.app.Activity
import android.os.Build

/**
 * Height of the display cutout (notch) at the top of an activity's window.
 */
object DisplayCutoutHelper {
    /**
     * The top safe inset of the cutout; -1 when the window reports none (before Android 9, not yet
     * attached, or no cutout), so the caller falls back to the status bar height.
     */
    @JvmStatic
    fun getNotchHeight(activity: Activity): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return -1
        }
        val cutout = activity.window?.decorView?.rootWindowInsets?.displayCutout ?: return -1
        return cutout.safeInsetTop
    }
}
