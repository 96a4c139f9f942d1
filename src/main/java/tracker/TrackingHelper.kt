/*
 * Sums how long each activity is in front over all its resume-to-pause stretches and logs the
 * running total at every pause; weak keys let a finished activity be collected.
 */
package tracker

import android.app.Activity
import com.brivitro.framework.zrn.ZRNLogger
import java.util.WeakHashMap

/**
 * Time a container page is in front: counted from onResume to onPause and logged per page.
 */
object TrackingHelper {
    private val resumedAt = WeakHashMap<Activity, Long>()
    private val shownFor = WeakHashMap<Activity, Long>()

    @JvmStatic
    @Synchronized
    fun onResume(activity: Activity) {
        resumedAt[activity] = System.currentTimeMillis()
    }

    @JvmStatic
    @Synchronized
    fun onPause(activity: Activity) {
        // A pause with no recorded resume logs nothing.
        val start = resumedAt.remove(activity) ?: return
        // Totals add up: 3000ms before plus 2000ms now logs 5000ms.
        val total = (shownFor[activity] ?: 0L) + System.currentTimeMillis() - start
        shownFor[activity] = total
        ZRNLogger.info("TrackingHelper ${activity.javaClass.simpleName} shown ${total}ms")
    }

    @JvmStatic
    @Synchronized
    fun onDestroy(activity: Activity) {
        resumedAt.remove(activity)
        shownFor.remove(activity)
    }
}
