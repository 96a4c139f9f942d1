package com.brivitro.zbox.module.live.api

/** Small value helpers of the live module, also used by the shell: text that is never null. */
object LiveApiUtils {
    /** The text, or "" for none. */
    @JvmStatic
    fun toSafeString(value: String?): String = value ?: ""

    /** A log message as written to the log: "" for none. */
    @JvmStatic
    fun formatLog(msg: String?): String = msg ?: ""
}
