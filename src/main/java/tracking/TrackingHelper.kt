package tracking

import android.os.SystemClock
import com.brivitro.base.utils.EventTracker
import com.brivitro.framework.zmas.cat.page.PageName
import java.util.WeakHashMap

/**
 * Page tracking: a page shown is reported as viewed, and on leaving with how long it stayed; the page is named by
 * its @PageName, else by its class.
 */
object TrackingHelper {

    private val shownAt = WeakHashMap<Any, Long>()

    @JvmStatic
    fun pageName(page: Any): String =
        page.javaClass.getAnnotation(PageName::class.java)?.name ?: page.javaClass.simpleName

    @JvmStatic
    fun onPageResume(page: Any) {
        shownAt[page] = SystemClock.elapsedRealtime()
        EventTracker.track("page_view", mapOf("page" to pageName(page)))
    }

    @JvmStatic
    fun onPagePause(page: Any) {
        val start = shownAt.remove(page) ?: return
        EventTracker.track("page_stay", mapOf("page" to pageName(page), "duration" to SystemClock.elapsedRealtime() - start))
    }
}
