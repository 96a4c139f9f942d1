/*
 * Both calls hand the activity to ActivityFinisher.hideKeyboard; hideKeyboard also accepts null
 * and then does nothing.
 */
package keyboard

import android.app.Activity
import util.ActivityFinisher

/** The soft keyboard of a page. */
object KeyboardUtils {
    @JvmStatic
    fun hideSoftInput(activity: Activity) = ActivityFinisher.hideKeyboard(activity)

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        if (activity != null) ActivityFinisher.hideKeyboard(activity)
    }
}
