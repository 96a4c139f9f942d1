package com.brivitro.zbox.monitor.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Time text of the time bar's segments. */
object ZBoxDateUtils {
    fun formatTime(calendar: Calendar): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(calendar.time)
}
