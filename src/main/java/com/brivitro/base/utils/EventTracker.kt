package com.brivitro.base.utils

import logging.AppLogger

/** Records the app's tracked events (to the log; no analytics service is bound). */
object EventTracker {
    @JvmStatic fun trackEvent(event: UmengEvent) = AppLogger.info("EventTracker", "event=${event.eventId} label=${event.eventLable}")

    @JvmStatic fun trackEventWithLabel(eventId: String, label: String) = AppLogger.info("EventTracker", "event=$eventId label=$label")
}
