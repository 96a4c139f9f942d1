package com.brivitro.chat.media.history

import com.brivitro.framework.zim.sdk.ZIMWebModule
import logging.AppLogger

/** Hears that the meeting page the call history screen loads ahead has loaded. */
object VideoPhoneHistoryCallback : ZIMWebModule.LoadCallback {
    override fun onLoaded(url: String) {
        AppLogger.info("VideoPhoneHistoryActivity: meeting page loaded ahead $url")
    }
}
