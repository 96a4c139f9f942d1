package eventbus

import java.util.concurrent.CopyOnWriteArrayList

/**
 * In-process event bus by numbered channel: a listener registered on a channel hears that channel's events.
 */
object EventBus2 {
    private val listeners = CopyOnWriteArrayList<Pair<Int, EventListener>>()

    fun register(channel: Int, listener: EventListener) {
        listeners.add(channel to listener)
    }

    /** Removes the listener from every channel it was registered on. */
    fun unregister(listener: EventListener) {
        listeners.removeAll { it.second == listener }
    }
}
