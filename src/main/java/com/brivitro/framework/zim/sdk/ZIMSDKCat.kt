/*
 * Records analytics events as info-level log lines, so they appear even when debug logging is off.
 */
package com.brivitro.framework.zim.sdk

/**
 * IM 的埋点：页面点击等事件名记一行日志。
 */
object ZIMSDKCat {
    fun logEvent(event: String?) {
        ZIMLogger.info("ZIMSDKCat event=$event")
    }
}
