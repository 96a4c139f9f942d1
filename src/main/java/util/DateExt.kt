package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A cloud file's time (seconds since the epoch, as the cloud server gives it) as "yyyy-MM-dd HH:mm". */
fun Long.toDate(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(this * 1000))
