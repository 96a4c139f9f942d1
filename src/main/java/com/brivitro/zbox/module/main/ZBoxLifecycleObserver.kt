package com.brivitro.zbox.module.main

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import tracker.ActivityTracker

/** The app process's foreground/background: coming back to the foreground asks for the gesture lock. */
class ZBoxLifecycleObserver(private val application: ZBoxApplication) : DefaultLifecycleObserver {
    private var wentToBackground = false

    override fun onStart(owner: LifecycleOwner) {
        if (!wentToBackground) return
        wentToBackground = false
        ActivityTracker.getTopActivity()?.let { application.checkGestureLock(it) }
    }

    override fun onStop(owner: LifecycleOwner) {
        wentToBackground = true
    }
}
