/*
 * Reads a config switch for React Native under the module name ZRNSwitch. The value comes from
 * ZBoxZMASConfigManager, looked up under "com.zbox." plus the group name; for example, groupName
 * "chat" is looked up as "com.zbox.chat".
 */
package com.brivitro.connect.module

import cl.BridgeDataUtil
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.brivitro.framework.zrn.modules.LegoRNJavaModule
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager

class BRNSwitchBridge(context: ReactApplicationContext) : LegoRNJavaModule(context) {

    @ReactMethod
    fun get(params: ReadableMap, callback: Callback) {
        val group = BridgeDataUtil.getString(params, "groupName")
        val key = BridgeDataUtil.getString(params, "key")
        val defaultValue = BridgeDataUtil.getString(params, "defaultValue")
        // If the group or key is empty, the lookup is skipped and the callback receives
        // defaultValue as is.
        if (group.isEmpty() || key.isEmpty()) {
            callback.invoke(defaultValue)
            return
        }
        val result = ZBoxZMASConfigManager.getConfig(
                "com.zbox." + group, key, defaultValue)
        callback.invoke(result)
    }

    override fun getName() = "ZRNSwitch"
}
