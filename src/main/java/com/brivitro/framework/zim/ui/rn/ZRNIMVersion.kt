/*
 * Lets JavaScript read a fixed version string synchronously; the params map is only logged and
 * never changes the result.
 */
package com.brivitro.framework.zim.ui.rn

import cl.BridgeDataUtil
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import logging.Logger2

class ZRNIMVersion(reactContext: ReactApplicationContext) : ZRNIMBase(reactContext) {
    override fun getName(): String {
        return "ZRNIMVersion"
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun version(params: ReadableMap): String {
        if (Logger2.isEnabled()) {
            Logger2.log("ZRNIMVersion, version called params=${BridgeDataUtil.mapToString(params)}")
        }
        // The value is a literal, so it changes only when this line is edited.
        return "3.15.0"
    }
}
