package callback

/** Receives the events the host app sends to the cloud pages (e.g. the member picker's result). */
interface EventCallback {
    fun onEvent(eventName: String, data: Map<String, Any>?)
}
