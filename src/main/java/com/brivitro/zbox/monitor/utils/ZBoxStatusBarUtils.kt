package com.brivitro.zbox.monitor.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.WindowManager

/** Full screen of the video screens: landscape without the status bar, or back to portrait. */
object ZBoxStatusBarUtils {
    fun setFullScreen(activity: Activity, isFullScreen: Boolean) {
        if (isFullScreen) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
