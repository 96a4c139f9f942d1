/*
 * Singleton entry points for placing calls through VoipManager. Each of the three call-starting
 * methods first pushes the current SSO access token and openid into VoipManager: updateSSO for
 * VoIP calls and updateCloudSSO for cloud calls. It then starts the call with a listener that
 * adapts the result to the caller's Callback2. buildCallBean fills a call bean with the current
 * SSO user as caller. questUserMobile and onReplayVoipCall fetch data first and pass it to
 * callback classes together with the activity and callback.
 */
package com.brivitro.zbox.module.common.call

import android.app.Activity
import com.brivitro.framework.voip.VoipCallBean
import com.brivitro.framework.voip.VoipManager
import com.brivitro.framework.voip.model.CloudCallActionVo
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zmas.window.data.ZMASError
import com.brivitro.zbox.sso.sdk.SSOSdk
import functions.Callback2
import com.brivitro.zbox.sso.network.SSONetwork

object ZBoxVoipManage {

    /**
     * The caller number is the current SSO user's mobile, or null when getCurrentUser returns
     * null; callType is fixed at 1.
     */
    fun buildCallBean(mobile: String?, name: String?): VoipCallBean {
        val bean = VoipCallBean()
        bean.appId = "YOUR_VOIP_APP_ID"
        bean.sceneCode = "sza-plr-20231128"
        val self = SSOSdk.getAccountManager().getCurrentUser()
        bean.callerNum = self?.mobile
        bean.calledNum = mobile
        bean.calledName = name
        bean.callType = 1
        return bean
    }

    fun questUserMobile(entry: UserInfoEntry?, activity: Activity, callback: Callback2<CloudCallActionVo, String?, Unit>) {
        val empNo = entry?.empNumber
        val mobile = entry?.mobile
        // Both the employee number and the stored mobile must be non-empty; otherwise nothing is
        // requested and the callback never runs.
        if (empNo.isNullOrEmpty() || mobile.isNullOrEmpty()) {
            return
        }
        val params = HashMap<String, String>()
        params["emp_no"] = empNo
        params["field_name"] = "mobile"
        // Sends emp_no and field_name=mobile to the show_encrypt_field endpoint under the SSO base
        // URL.
        SSONetwork.get(SSOSdk.getConfig().getBaseUrl() + "/api/v1/show_encrypt_field", params, callback = QueryUserMobileCallback(entry, activity, callback))
    }

    fun startVoipCall(entry: UserInfoEntry?, activity: Activity, callback: Callback2<CloudCallActionVo, String?, Unit>) {
        val account = SSOSdk.getAccountManager().getAccessToken()
        val accountType = SSOSdk.getAccountManager().getOpenid()
        VoipManager.getInstance().updateSSO(account, accountType)
        // A null entry still starts a call, with a null called number and name.
        VoipManager.getInstance().requestVoipCall(activity, CallActionListener(callback, entry), buildCallBean(entry?.mobile, entry?.trueName))
    }

    fun onReplayVoipCall(userId: String, activity: Activity, callback: Callback2<CloudCallActionVo, String?, Unit>) {
        ZIMSDK.userManager().getUserInfo(userId, ReplayVoipCallCallback(activity, callback))
    }

    fun requestVoipCall(activity: Activity, bean: VoipCallBean, callback: Callback2<CloudCallActionVo?, ZMASError?, Unit>) {
        val account = SSOSdk.getAccountManager().getAccessToken()
        val accountType = SSOSdk.getAccountManager().getOpenid()
        VoipManager.getInstance().updateSSO(account, accountType)
        VoipManager.getInstance().requestVoipCall(activity, VoipCallCallback(callback), bean)
    }

    fun startCloudCall(activity: Activity, bean: VoipCallBean, callback: Callback2<CloudCallActionVo?, ZMASError?, Unit>) {
        val account = SSOSdk.getAccountManager().getAccessToken()
        val accountType = SSOSdk.getAccountManager().getOpenid()
        VoipManager.getInstance().updateCloudSSO(account, accountType)
        VoipManager.getInstance().requestCloudCall(activity, CloudCallCallback(callback), bean)
    }
}
