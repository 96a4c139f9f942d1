package com.brivitro.framework.zrn.react

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The app's open pages, newest last, for the React Native navigator: the current page, closing
 * it or several, and closing the pages below a page that was opened with closeNumber.
 */
object NavigationController : Application.ActivityLifecycleCallbacks {
    private val pages = mutableListOf<Activity>()
    private var application: Application? = null

    @JvmStatic
    @Synchronized
    fun init(application: Application) {
        if (this.application === application) {
            return
        }
        this.application?.unregisterActivityLifecycleCallbacks(this)
        // The pages of an earlier Application are not this one's.
        pages.clear()
        this.application = application
        application.registerActivityLifecycleCallbacks(this)
    }

    @Synchronized
    fun currentActivity(): Activity? = pages.lastOrNull { !it.isFinishing }

    fun closeCurrent() {
        currentActivity()?.finish()
    }

    /** Closes the newest [count] pages. */
    fun closePages(count: Int) {
        val targets = synchronized(this) { pages.filter { !it.isFinishing }.takeLast(maxOf(count, 0)) }
        targets.forEach { it.finish() }
    }

    /** Closes the [count] pages below the current one (it was opened in their place). */
    @JvmStatic
    fun setCloseNumber(count: Int) {
        if (count <= 0) {
            return
        }
        val targets = synchronized(this) {
            val open = pages.filter { !it.isFinishing }
            open.dropLast(1).takeLast(count)
        }
        targets.forEach { it.finish() }
    }

    @Synchronized
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        pages.add(activity)
    }

    @Synchronized
    override fun onActivityDestroyed(activity: Activity) {
        pages.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
