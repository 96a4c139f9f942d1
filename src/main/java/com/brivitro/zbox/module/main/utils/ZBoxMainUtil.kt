package com.brivitro.zbox.module.main.utils

import java.util.Calendar

/** Times of day as minutes since midnight, as the desktop's non-work windows ("HH:mm") are given. */
object ZBoxMainUtil {

    /** Now, in minutes since midnight (local time). */
    fun getCurrentTime(): Long {
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.HOUR_OF_DAY) * 60L + calendar.get(Calendar.MINUTE)
    }

    /** "HH:mm" (seconds, if any, are ignored) in minutes since midnight; -1 when it is no time of day. */
    fun parseTime(time: String): Long {
        val parts = time.trim().split(":")
        val hour = parts.getOrNull(0)?.toLongOrNull() ?: return -1
        val minute = parts.getOrNull(1)?.toLongOrNull() ?: 0
        return hour * 60 + minute
    }
}
