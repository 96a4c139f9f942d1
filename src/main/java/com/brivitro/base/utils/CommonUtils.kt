package com.brivitro.base.utils

/** Guards against the same action coming twice in a row. */
object CommonUtils {

    private var lastValue: Int? = null
    private var lastTime = 0L

    /** Whether value is the one seen last and came within intervalMillis of it; records it either way. */
    @JvmStatic
    @Synchronized
    fun isRepeatedWithin(value: Int, intervalMillis: Long): Boolean {
        val now = System.currentTimeMillis()
        val repeated = lastValue == value && now - lastTime < intervalMillis
        lastValue = value
        lastTime = now
        return repeated
    }
}
