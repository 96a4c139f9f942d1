package com.brivitro.zbox.module.main

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] (network replies come back on other threads), at most [millis]. */
fun waitFor(millis: Long = 10_000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(20)
    }
    return done()
}
