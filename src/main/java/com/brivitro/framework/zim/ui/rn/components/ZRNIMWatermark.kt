/*
 * Provides a plain React Native View, registered as ZRNIMWatermark, on which the "params" prop
 * draws the session user's name as a watermark through WatermarkHelper in the given colour.
 */
package com.brivitro.framework.zim.ui.rn.components

import android.graphics.Color
import android.view.View

import cl.BridgeDataUtil

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.brivitro.framework.zim.ui.util.WatermarkHelper
import com.brivitro.framework.zrn.ZrnLog
import com.brivitro.framework.zrn.components.LegoRNViewManager

import session.UserSession

class ZRNIMWatermark : LegoRNViewManager() {
    override fun createViewInstance(reactContext: ThemedReactContext): View {
        return View(reactContext)
    }

    override fun getName(): String {
        return "ZRNIMWatermark"
    }

    @ReactProp(name = "params")
    fun setParams(view: View, data: ReadableMap?) {
        ZrnLog.log("ZRNIMWatermark, setParams data=${BridgeDataUtil.mapToString(data)}")
        // A null map is logged but leaves the view unchanged.
        if (data == null) return
        // A null session user name is drawn as an empty string.
        val userName = UserSession.getUserName() ?: ""
        val textColor = BridgeDataUtil.getString(data, "color", "#FFFFFF")
        WatermarkHelper().addWatermark(view, userName, Color.parseColor(textColor))
    }
}
