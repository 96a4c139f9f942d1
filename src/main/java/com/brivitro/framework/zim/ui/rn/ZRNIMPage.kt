/*
 * Opens group-settings pages from JavaScript. Both methods first require a current Activity and
 * fail with code "1" without one. The member-list method then posts a ZRouter navigation to the UI
 * thread and answers success at once, without waiting for the page to open.
 */
package com.brivitro.framework.zim.ui.rn

import cl.BridgeDataUtil
import com.facebook.react.bridge.Arguments.createMap
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.brivitro.router.ZRouter
import com.brivitro.router.ZRouterClient
import logging.Logger2

class ZRNIMPage(reactContext: ReactApplicationContext) : ZRNIMBase(reactContext) {

    @ReactMethod
    fun groupSettingsMemberList(params: ReadableMap, callback: Callback) {
        if (Logger2.isEnabled()) {
            Logger2.log("ZRNIMPage, groupSettingsMemberList called params=${BridgeDataUtil.mapToString(params)}")
        }
        if (currentActivity == null) {
            callback.invoke(failure("1", "页面打开失败"))
            return
        }
        val groupId = BridgeDataUtil.getString(params, "groupId")
        // ZRouter.open is run through runOnUiThread, while the callback below is invoked on the
        // calling thread without waiting for it.
        runOnUiThread {
            val client = ZRouterClient.Builder()
                .activityCallBack("_callbackMethod")
                .build()
            // groupId is placed into the query string exactly as received.
            ZRouter.open("https://mobile.example/im/group_member.html?groupId=$groupId&showRobot=false", client)
        }
        val map = createMap()
        map.putBoolean("success", true)
        callback.invoke(success(map))
    }

    @ReactMethod
    fun groupSettingsRemoveMember(params: ReadableMap, callback: Callback) {
        Logger2.log("ZRNIMPage, groupSettingsRemoveMember called params=${BridgeDataUtil.mapToString(params)}")
        if (currentActivity == null) {
            callback.invoke(failure("1", "页面打开失败"))
            return
        }
        // Once an activity exists, the reply is always a success map whose success flag is false;
        // params are only logged.
        val map = createMap()
        map.putBoolean("success", false)
        callback.invoke(success(map))
    }

    override fun getName(): String {
        return "ZRNIMPage"
    }

}
