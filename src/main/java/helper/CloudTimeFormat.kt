package helper

import dateutil.DateFormatUtil

/** Times of the cloud server (seconds since 1970) as list text: "HH:mm" today, "MM-dd HH:mm" this year, else with the year. */
object CloudTimeFormat {
    @JvmStatic
    fun formatTime(seconds: Long): String = DateFormatUtil.formatTime(seconds * 1000)
}
