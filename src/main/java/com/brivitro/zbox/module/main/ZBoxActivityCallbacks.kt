/*
 * Reports every activity resume to StatisticsManager under the activity's simple class name. A
 * page therefore counts again each time it returns to the front, including when the user comes
 * back from another page. Every other lifecycle callback does nothing.
 */
package com.brivitro.zbox.module.main

import android.app.Activity
import android.app.Application
import android.os.Bundle
import core.StatisticsManager

/** Counts the pages the user sees. */
class ZBoxActivityCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        StatisticsManager.track(activity.javaClass.simpleName)
    }
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
