// Stands in for the date-picker library the punch records page calls (a picker builder; not served): the system's date picker.
package x

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import java.util.Calendar
import java.util.Date

/** Builds a date picker that opens on [setDate]'s day and hands the day picked to [listener]. */
class DatePickerBuilder(private val context: Context?, private val listener: (Date, View?) -> Unit) {

    private var date: Date = Date()

    fun setDate(date: Date): DatePickerBuilder {
        this.date = date
        return this
    }

    fun build(): DatePickerView = DatePickerView(context!!, date, listener)
}

class DatePickerView(context: Context, date: Date, listener: (Date, View?) -> Unit) {

    val dialog: DatePickerDialog

    init {
        val calendar = Calendar.getInstance().apply { time = date }
        dialog = DatePickerDialog(context, { picker, year, month, day ->
            calendar.set(year, month, day)
            listener(calendar.time, picker)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }

    fun setOnDismissListener(listener: (Any?) -> Unit): DatePickerView {
        dialog.setOnDismissListener { listener(it) }
        return this
    }

    fun show() = dialog.show()
}
