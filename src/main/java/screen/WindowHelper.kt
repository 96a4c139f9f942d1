package screen

import android.app.Activity
import android.view.WindowManager

/**
 * Readies a page's window for a status bar it colours itself: no translucent system bar, and the window draws the
 * bar's background.
 */
object WindowHelper {

    @JvmStatic
    fun init(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
}
