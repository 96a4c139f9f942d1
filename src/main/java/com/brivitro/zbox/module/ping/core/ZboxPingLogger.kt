package com.brivitro.zbox.module.ping.core

import android.util.Log

/** The ping module's log: tag and message, as its callers write them. */
class ZboxPingLogger {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
