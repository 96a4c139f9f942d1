package com.brivitro.workbench.utils

import com.brivitro.base.utils.EventTracker

/** The portal's analytics: plain events, events tagged per app, and shares (which app, which share, from where). */
object AnalyticsReporter {

    @JvmStatic
    fun reportEvent(eventId: String) = EventTracker.track(eventId, emptyMap())

    @JvmStatic
    fun reportTagEvent(appName: String, tags: Map<String, String>) = EventTracker.track(appName, tags)

    @JvmStatic
    fun reportShare(appName: String, shareKey: String, source: String) =
        EventTracker.track("portal_share", mapOf("app" to appName, "shareKey" to shareKey, "source" to source))
}
