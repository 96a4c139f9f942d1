package com.brivitro.home.impl

import com.facebook.react.bridge.ReactContext
import listener.SelectResultListener

/** A page asking for the Wi-Fi state ("getWifiStatus") gets a fresh sign-in run, whose steps come back as events. */
class WifiStateListener(private val impl: WifiAuthImpl) : SelectResultListener {
    override fun onSelectResult(context: ReactContext?, eventName: String?, map: MutableMap<String, Any>?) {
        if (eventName == "getWifiStatus") impl.requestWifiAuth(true)
    }
}
