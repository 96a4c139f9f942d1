package com.brivitro.base.utils

import logging.AppLogger

/** Records the app's tracked events (to the log; no analytics service is bound). */
object EventTracker {
    @JvmStatic fun trackEvent(event: UmengEvent) = AppLogger.info("EventTracker", "event=${event.eventId}")

    @JvmStatic fun trackEventWithLabel(eventId: String, label: String) = AppLogger.info("EventTracker", "event=$eventId label=$label")

    /** A named event with its values. */
    @JvmStatic fun track(name: String, params: Map<String, Any?>) = AppLogger.info("EventTracker", "event=$name params=$params")

    @JvmStatic fun params(key: String, value: Any?): Map<String, Any?> = mapOf(key to value)
}
