package tracker

import android.app.Activity

/** The app's live activities in the order they were opened (fed by the Application's lifecycle callbacks). */
object ActivityTracker {
    private val activities = mutableListOf<Activity>()

    @JvmStatic fun onCreated(activity: Activity) {
        synchronized(activities) {
            activities.remove(activity)
            activities.add(activity)
        }
    }

    @JvmStatic fun onResumed(activity: Activity) = onCreated(activity)

    @JvmStatic fun onDestroyed(activity: Activity) {
        synchronized(activities) { activities.remove(activity) }
    }

    @JvmStatic fun getTopActivity(): Activity? = synchronized(activities) { activities.lastOrNull() }

    /** Leaves the app: every open page is finished. */
    @JvmStatic fun exitApp() {
        val all = synchronized(activities) { activities.toList() }
        all.asReversed().forEach { it.finish() }
    }
}
