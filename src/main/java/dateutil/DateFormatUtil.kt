package dateutil

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as text. */
object DateFormatUtil {

    /** The current time in the given pattern, e.g. formatNow("HH") = "08". */
    @JvmStatic
    fun formatNow(pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date())

    /** A message time: "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
    @JvmStatic
    fun formatTime(time: Long): String {
        val now = java.util.Calendar.getInstance()
        val then = java.util.Calendar.getInstance().apply { timeInMillis = time }
        val pattern = when {
            now.get(java.util.Calendar.YEAR) != then.get(java.util.Calendar.YEAR) -> "yyyy-MM-dd HH:mm"
            now.get(java.util.Calendar.DAY_OF_YEAR) != then.get(java.util.Calendar.DAY_OF_YEAR) -> "MM-dd HH:mm"
            else -> "HH:mm"
        }
        return SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))
    }

    /** A found message's time, as [formatTime]. */
    @JvmStatic
    fun formatMessageTime(time: Long): String = formatTime(time)

    /** The time at [millis] in the given pattern. */
    @JvmStatic
    fun formatTime(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))

    /** The date in the given pattern, by default a schedule's day "M月d日". */
    @JvmStatic
    @JvmOverloads
    fun formatDate(date: Date, pattern: String = "M月d日"): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)

    /** The date [text] in the given pattern stands for, by default a schedule's "yyyy-MM-dd". */
    @JvmStatic
    @JvmOverloads
    fun parseDate(text: String, pattern: String = "yyyy-MM-dd"): Date = SimpleDateFormat(pattern, Locale.CHINA).parse(text)!!

    /** The weekday of [date]: "周一" … "周日". */
    @JvmStatic
    fun formatWeek(date: Date): String = SimpleDateFormat("EEE", Locale.CHINA).format(date)

    /** The time in milliseconds of a schedule's "yyyy-MM-dd HH:mm". */
    @JvmStatic
    fun parseDateTime(text: String): Long = parseDate(text, "yyyy-MM-dd HH:mm").time

    /** The seconds from [begin] to [end], both "yyyy-MM-dd HH:mm". */
    @JvmStatic
    fun diffTime(begin: String, end: String): Long = (parseDateTime(end) - parseDateTime(begin)) / 1000

    /** A duration of [seconds] as days, hours and minutes, e.g. "1小时30分钟". */
    @JvmStatic
    fun formatDuration(seconds: Long): String {
        val minutes = seconds / 60
        val text = StringBuilder()
        if (minutes / 1440 > 0) text.append(minutes / 1440).append("天")
        if (minutes % 1440 / 60 > 0) text.append(minutes % 1440 / 60).append("小时")
        if (minutes % 60 > 0 || text.isEmpty()) text.append(minutes % 60).append("分钟")
        return text.toString()
    }
}
