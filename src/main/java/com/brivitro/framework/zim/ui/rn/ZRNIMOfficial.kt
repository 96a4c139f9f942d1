/*
 * Lets JavaScript look up an official account by officialId, either from the local cache or from
 * the network, through ZIMSDK's official manager. Both methods log every call without the
 * Logger2.isEnabled() check used in the other modules. Neither method returns anything itself: the
 * reply is left to the callback wrapper passed to the manager.
 */
package com.brivitro.framework.zim.ui.rn

import cl.BridgeDataUtil
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.brivitro.framework.zim.sdk.ZIMSDK
import logging.Logger2

class ZRNIMOfficial(reactContext: ReactApplicationContext) : ZRNIMBase(reactContext) {

    override fun getName(): String {
        return "ZRNIMOfficial"
    }

    @ReactMethod
    fun queryOfficialFromCache(params: ReadableMap, callback: Callback) {
        Logger2.log("ZRNIMOfficial, queryOfficialFromCache called params=${BridgeDataUtil.mapToString(params)}")
        val officialId = BridgeDataUtil.getString(params, "officialId")
        // The JavaScript callback and this module go into the wrapper, which is the only path by
        // which a result reaches JavaScript.
        ZIMSDK.officialManager().queryOfficialFromCache(
            officialId,
            QueryOfficialFromCacheCallback(
                callback,
                this
            )
        )
    }

    @ReactMethod
    fun queryOfficialFromNetwork(params: ReadableMap, callback: Callback) {
        Logger2.log("ZRNIMOfficial, queryOfficialFromNetwork called params=${BridgeDataUtil.mapToString(params)}")
        val officialId = BridgeDataUtil.getString(params, "officialId")
        ZIMSDK.officialManager().queryOfficialFromNetwork(
            officialId,
            QueryOfficialFromNetworkCallback(callback, this)
        )
    }
}
