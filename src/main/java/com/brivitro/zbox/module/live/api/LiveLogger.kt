/*
 * Writes live-module messages to the Android log: info through log, with a default tag, and errors
 * through e.
 */
package com.brivitro.zbox.module.live.api

import android.util.Log

/** The live module's log. */
object LiveLogger {
    @JvmStatic
    fun log(tag: String = "<LIVE>", message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
