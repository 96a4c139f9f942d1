/*
 * Base class for the IM React Native modules. createMap, success and failure build the result maps
 * sent through bridge callbacks, and runOnUiThread hands a block to React Native's UI-thread
 * helper.
 */
package com.brivitro.framework.zim.ui.rn

import com.brivitro.framework.zrn.modules.LegoRNJavaModule
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap

/**
 * IM 的 RN 模块基类。回给页面的结果：成功 {"code":"0","data":...}，失败 {"code":...,"message":...}。
 */
abstract class ZRNIMBase(reactContext: ReactApplicationContext) : LegoRNJavaModule(reactContext) {

    fun createMap(): WritableMap = Arguments.createMap()

    fun success(data: WritableMap?): WritableMap = createMap().apply {
        putString("code", "0")
        putMap("data", data)
    }

    fun failure(code: String, message: String?): WritableMap = createMap().apply {
        putString("code", code)
        // A null message is sent as an empty string, so a failure map always carries a message
        // key.
        putString("message", message ?: "")
    }

    fun runOnUiThread(block: () -> Unit) {
        UiThreadUtil.runOnUiThread { block() }
    }
}
