package com.brivitro.zbox.module.ping.core.task

import com.brivitro.zbox.module.ping.core.ZboxPingSDK

/** What a screen alert still allows and owes on this device, read from its restore record. */
object ScreenAlertsCountDownUtil {

    /** Closes left; 0 without a record. */
    fun getCloseTimes(resp: ZboxPingScreenAlertsResp?): Int =
        resp?.let { ZboxPingSDK.getScreenAlertsManager().getRestore(it.alertId)?.allowedCloseTimes } ?: 0

    /** Seconds of reading still owed: the saved rest, else the float's own auto-close time. */
    fun getCountDownTime(alertId: String, autoClose: Long): Long =
        ZboxPingSDK.getScreenAlertsManager().getRestore(alertId)?.countdown ?: autoClose
}
