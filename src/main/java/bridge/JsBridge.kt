package bridge

import com.facebook.react.bridge.WritableMap
import com.brivitro.framework.zrn.EventDispatcher
import listener.SelectResultListener

/** The React Native bridge of the Wi-Fi state: events to pages, and one native listener of what pages post. */
object JsBridge {
    private var listener: SelectResultListener? = null

    @JvmStatic
    fun setListener(listener: SelectResultListener?) {
        this.listener?.let { EventDispatcher.removeListener(it) }
        this.listener = listener
        listener?.let { EventDispatcher.addListener(it) }
    }

    @JvmStatic
    fun sendEvent(eventName: String, data: WritableMap?) = EventDispatcher.sendEvent(eventName, data)
}
