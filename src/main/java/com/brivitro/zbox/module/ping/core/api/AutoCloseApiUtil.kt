package com.brivitro.zbox.module.ping.core.api

/** A float's auto-close setting (seconds) as a number: none or a negative value is 0, no auto-close. */
object AutoCloseApiUtil {
    fun parseAutoClose(autoClose: Long?): Long = autoClose?.coerceAtLeast(0L) ?: 0L
}
