/*
 * Gives JavaScript small device-side helpers: image dimensions for a path, the app's source value,
 * and the pixel width of a text string at a given sp size. getImageSize answers through a
 * Callback. getSource and measureText are blocking synchronous methods that return their map
 * directly to the JavaScript caller.
 */
package com.brivitro.framework.zim.ui.rn

import android.graphics.Paint
import cl.BridgeDataUtil
import com.facebook.react.bridge.Arguments.createMap
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.brivitro.framework.zim.sdk.spToPx
import imageutil.ImageSizeReader
import logging.Logger2
import source.SourceHelper
import util.DensityUtil

class ZRNIMTool(reactContext: ReactApplicationContext) : ZRNIMBase(reactContext) {

    @ReactMethod
    fun getImageSize(params: ReadableMap, callback: Callback) {
        if (Logger2.isEnabled()) {
            Logger2.log("ZRNIMTool, getImageSize called params=${BridgeDataUtil.mapToString(params)}")
        }
        val path = BridgeDataUtil.getString(params, "path")
        // The returned point carries the width in x and the height in y.
        val point = ImageSizeReader.getSize(path)
        val map = createMap()
        map.putInt("width", point.x)
        map.putInt("height", point.y)
        callback.invoke(success(map))
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getSource(params: ReadableMap): WritableMap {
        if (Logger2.isEnabled()) {
            Logger2.log("ZRNIMTool, getSource called params=${BridgeDataUtil.mapToString(params)}")
        }
        val source = SourceHelper.getSource()
        return createMap().apply {
            // Whatever SourceHelper returns is sent in string form via toString().
            putString("source", source.toString())
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun measureText(params: ReadableMap): WritableMap {
        if (Logger2.isEnabled()) {
            Logger2.log("ZRNIMTool, measureText called params=${BridgeDataUtil.mapToString(params)}")
        }
        val text = BridgeDataUtil.getString(params, "text")
        val textSize = BridgeDataUtil.getInt(params, "textSize", 0)
        // Empty text or a textSize of 0, which is also the default when the key is absent, skips
        // measuring and yields 0.
        val result = if (text.isNotEmpty() && textSize != 0) {
            val textPaint = Paint()
            // textSize is in sp and is converted to px first, so measureText returns a width in
            // pixels.
            textPaint.textSize = context.spToPx(textSize)
            textPaint.measureText(text)
        } else {
            0F
        }
        return createMap().apply {
            putString("text", text)
            putInt("textSize", textSize)
            // The input text and size are echoed back next to the measured width.
            putDouble("result", DensityUtil.keepOverDecimal(result).toDouble())
        }
    }

    override fun getName(): String {
        return "ZRNIMTool"
    }

}
