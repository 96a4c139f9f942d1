/*
 * Forwards part of the activity lifecycle to ActivityTracker: creation, resume and destruction.
 * The other callbacks do nothing. It works only once it is registered with the Application.
 */
package com.brivitro.zbox.lib.common.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import tracker.ActivityTracker

/** Keeps [ActivityTracker] up to date with the app's activities. */
class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = ActivityTracker.onCreated(activity)
    override fun onActivityStarted(activity: Activity) {}
    /**
     * Reported on every return to the foreground, not only the first.
     */
    override fun onActivityResumed(activity: Activity) = ActivityTracker.onResumed(activity)
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        ActivityTracker.onDestroyed(activity)
    }
}
