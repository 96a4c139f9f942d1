package com.brivitro.framework.zmas.window

import android.util.Log

/**
 * Debug log of the window APIs; written only after ZMASWindowManager.openLog().
 */
object ZMASWindowLog {
    var debug: Boolean = false

    @JvmStatic
    fun d(msg: String) {
        if (debug) {
            Log.d("ZMASWindow", msg)
        }
    }
}
