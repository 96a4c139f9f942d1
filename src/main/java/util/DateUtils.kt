/*
 * Compares two epoch-millisecond times by year and day of year, so 23:59 and 00:01 on the next day
 * differ.
 */
package util

import java.util.Calendar

/** Date comparisons in the device's time zone. */
object DateUtils {
    @JvmStatic fun isSameDay(first: Long, second: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = first }
        val b = Calendar.getInstance().apply { timeInMillis = second }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }
}
