package eventbus

/**
 * Listener of an EventBus2 channel: gets the channel, the event name and its data.
 */
fun interface EventListener {
    fun onEvent(channel: Int, name: String?, data: Any?)
}
