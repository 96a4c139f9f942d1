/*
 * Exposes a synchronous React Native method that looks up one user's permission record through the
 * SDK's permission manager and returns it to JavaScript as a map built from its JSON form. A
 * missing record is answered with the default permission instead. A record that has message
 * permission but a false message flag is sent as an adjusted copy.
 */
package com.brivitro.framework.zim.ui.rn

import cl.BridgeDataUtil
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.brivitro.framework.zim.network.toJson
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.model.ZIMPermission
import logging.Logger2
import org.json.JSONObject

class ZRNIMExecutive(reactContext: ReactApplicationContext) : ZRNIMBase(reactContext) {

    /**
     * 读取 userId 对应用户的权限并以 WritableMap 返回；查不到时返回默认权限。
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun executive(params: ReadableMap): WritableMap {
        if (Logger2.isEnabled()) {
            Logger2.log("ZRNIMExecutive, executive called params=${BridgeDataUtil.mapToString(params)}")
        }
        val userId = BridgeDataUtil.getString(params, "userId")
        // Null means there is no record for this userId, which selects the default branch below.
        val permission = ZIMSDK.permissionManager().getPermission(userId)
        return if (permission != null) {
            // 有消息权限但 message 为 false 时，返回 message=true 的副本
            if (!permission.message && permission.hasMessagePermission()) {
                // The flag is set on the value returned by copy(), not on the object the manager
                // returned.
                val newPermission = permission.copy()
                newPermission.message = true
                BridgeDataUtil.toWritableMap(JSONObject(newPermission.toJson()))
            } else {
                BridgeDataUtil.toWritableMap(JSONObject(permission.toJson()))
            }
        } else {
            BridgeDataUtil.toWritableMap(JSONObject(ZIMPermission.default().toJson()))
        }
    }

    override fun getName(): String {
        return "ZRNIMExecutive"
    }
}
