package analytics

import com.brivitro.base.utils.EventTracker

/** Analytics events of the pages, handed to the app's event tracker. */
object Tracker {

    @JvmStatic
    fun onEvent(name: String, params: Map<String, Any?>) = EventTracker.track(name, params)

    /** A visit of an entry (name) from a page: its kind, action and details. */
    @JvmStatic
    fun onVisit(name: String?, page: String, action: String, params: Map<String, Any?>) =
        EventTracker.track("visit", params + mapOf("name" to name, "page" to page, "action" to action))
}
