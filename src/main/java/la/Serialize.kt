package la

import cl.BridgeDataUtil
import com.facebook.react.bridge.ReadableMap

/** The map a React Native page passed, as JSON text. */
fun ReadableMap.serialize(): String = BridgeDataUtil.toJson(this)
