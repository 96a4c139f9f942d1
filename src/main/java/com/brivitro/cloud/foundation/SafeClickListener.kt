package com.brivitro.cloud.foundation

import android.os.SystemClock
import android.view.View

/**
 * Hands a click to [listener] unless the previous one it handed on came less than 500 ms ago (a double tap opens
 * a page once).
 */
class SafeClickListener(private val listener: View.OnClickListener) : View.OnClickListener {

    private var lastClick = 0L

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < 500) return
        lastClick = now
        listener.onClick(v)
    }
}
