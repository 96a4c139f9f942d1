/*
 * Chains two system dialogs: confirming the date dialog opens a time dialog, and only confirming
 * the time dialog reports a result. Cancelling either dialog reports (true, null).
 */
package picker

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Picks a date, then a time, between min and max (epoch ms), starting at init. The callback gets
 * (cancelled, map of "year", "month" (1-12), "day", "hour", "minute", "second").
 */
object ZBoxDateTimePicker {

    @JvmStatic
    fun show(activity: Activity, format: String, min: Long, max: Long, init: Long, callback: (Boolean, Any?) -> Unit) {
        // An init outside min..max starts at max; for example min=0, max=1000, init=5000 starts
        // the dialogs at 1000.
        val start = Calendar.getInstance().apply { timeInMillis = if (init in min..max) init else max }
        // The time dialog starts at the start moment's hour and minute and uses 24-hour mode when
        // format contains "HH".
        val dateDialog = DatePickerDialog(activity, { _, year, month, day ->
            TimePickerDialog(activity, { _, hour, minute ->
                val picked = hashMapOf("year" to year, "month" to month + 1, "day" to day, "hour" to hour, "minute" to minute, "second" to 0)
                // The dialog's 0-11 month is sent as 1-12, and second is always 0.
                callback(false, picked)
            }, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), format.contains("HH")).apply {
                setOnCancelListener { callback(true, null) }
                // The title shows the start moment in the caller's format, not the date just
                // picked.
                setTitle(SimpleDateFormat(format, Locale.getDefault()).format(start.time))
            }.show()
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH))
        // Only the date is bounded by min and max; the time dialog gets no limits.
        dateDialog.datePicker.minDate = min
        dateDialog.datePicker.maxDate = max
        dateDialog.setOnCancelListener { callback(true, null) }
        dateDialog.show()
    }
}
