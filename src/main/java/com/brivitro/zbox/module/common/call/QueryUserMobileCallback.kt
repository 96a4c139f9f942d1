/*
 * Completes the number lookup before a VoIP call. A transport error, a missing body or a failure
 * flag shows a toast and stops without calling the callback. Otherwise the returned value is
 * stored on the entry and the flow continues in ZBoxVoipManage.startVoipCall.
 */
package com.brivitro.zbox.module.common.call

import android.app.Activity
import com.brivitro.framework.voip.model.CloudCallActionVo
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.zbox.sso.network.SSOApiException
import functions.Callback2
import org.json.JSONObject
import toast.ZBoxToast

/** The reply of `show_encrypt_field`: the user's readable number (encrypt_value) goes to the entry, then the VoIP call starts. */
class QueryUserMobileCallback(
    private val entry: UserInfoEntry,
    private val activity: Activity,
    private val callback: Callback2<CloudCallActionVo, String?, Unit>
) : (String?, SSOApiException?) -> Unit {

    override fun invoke(response: String?, error: SSOApiException?) {
        if (error != null || response == null) {
            ZBoxToast.show(error?.message ?: "获取用户信息失败")
            return
        }
        val obj = JSONObject(response)
        // A body without a success field counts as success; only an explicit false stops here.
        if (!obj.optBoolean("success", true)) {
            ZBoxToast.show(obj.optString("err_msg", "获取用户信息失败"))
            return
        }
        // optString gives "" when encrypt_value is absent, so the entry then gets an empty number
        // rather than null.
        entry.mobile = obj.optString("encrypt_value")
        ZBoxVoipManage.startVoipCall(entry, activity, callback)
    }
}
