package com.brivitro.framework.zim.ui.base

import android.content.Context
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the IM UI screens: the activity as context, and a guard against double taps.
 */
open class ZIMUIActivity : AppCompatActivity() {

    private var lastClickTime = 0L

    fun getActivityContext(): Context = this

    fun getContext(): Context = this

    /** True when this tap comes within 500 ms of the last one that passed. */
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < 500) return true
        lastClickTime = now
        return false
    }
}
