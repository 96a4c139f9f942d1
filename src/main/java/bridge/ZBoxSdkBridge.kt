package bridge

import android.app.Activity
import callback.EventCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the cloud drive asks of its host app: the signed-in user, and opening a link (a cooperation app's page).
 */
interface ZBoxSdkBridge {
    fun userId(): String

    fun openUrl(activity: Activity?, url: String?)

    /** The page hears the host's events (the member picker's result) until it unregisters. */
    fun register(callback: EventCallback) {
        callbacks.add(callback)
    }

    fun unregister(callback: EventCallback) {
        callbacks.remove(callback)
    }

    companion object {
        private val callbacks = CopyOnWriteArrayList<EventCallback>()

        /** The host delivers an event to the registered pages. */
        @JvmStatic
        fun post(eventName: String, data: Map<String, Any>?) = callbacks.forEach { it.onEvent(eventName, data) }
    }
}
