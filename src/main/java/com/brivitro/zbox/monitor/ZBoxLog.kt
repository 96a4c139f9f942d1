package com.brivitro.zbox.monitor

import android.util.Log

/** Log of the monitoring screens. */
object ZBoxLog {
    @JvmStatic
    fun log(msg: String) {
        Log.d("ZBoxMonitor", msg)
    }
}
