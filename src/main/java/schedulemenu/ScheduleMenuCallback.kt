package schedulemenu

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * The menu of one calendar in the schedule page's side bar: a sheet titled with the calendar's name (setTitleText),
 * shown by showMenu. Subclasses may add to it; as it stands it holds the title and a cancel entry.
 */
abstract class ScheduleMenuCallback(private val activity: Activity) {

    private var titleText: String? = null
    private var dialog: AlertDialog? = null

    fun setTitleText(text: String?) {
        titleText = text
    }

    fun showMenu() {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(activity)
            .setTitle(titleText)
            .setNegativeButton("取消", null)
            .show()
    }
}
