/*
 * Serves the "ZMBoxWifiAuth" window API. It reports the current Wi-Fi sign-in status, hands an
 * event callback to WifiStatusManager for status changes, and runs a two-step offline flow. The
 * flow first posts to the SSO base url. Only when that answer parses with the expected resultCode
 * does requestOffLine post the openId and access token to the intranet host. Every failure path
 * ends in callbackError.
 */
package com.brivitro.zbox.module.main.zwindow

import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod
import com.brivitro.framework.zmas.window.data.ZMASError
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest
import com.brivitro.zbox.sso.network.SSONetwork
import com.brivitro.zbox.sso.sdk.SSOSdk
import store.ZBoxSharedStore
import wifi.WifiStatusManager
import logging.WindowLogger

@Keep
@ZMASWindowApi(name = "ZMBoxWifiAuth")
class ZBoxWifiAuth {

    /** The intranet sign-in service (the stub server when `zbox.server` is set). */
    private val INTRANET_HOST = System.getProperty("zbox.server")?.takeIf { it.isNotEmpty() }?.trimEnd('/') ?: "http://203.0.113.10:9999"

    @ZMASWindowMethod(name = "getStatus")
    fun getStatus(windowRequest: ZMASWindowRequest<JSONObject>, apiCallBack: ZMASWindowApiCallBack<JSONObject>) {
        WindowLogger.log("ZMBoxWifiAuth , getStatus")
        // Replies at once with WifiStatusManager.status as it is at call time.
        apiCallBack.onCall(WifiStatusManager.status)
    }

    @ZMASWindowMethod(name = "addStatusChanged", event = true)
    fun addStatusChanged(windowRequest: ZMASWindowRequest<JSONObject>, apiCallBack: ZMASWindowApiCallBack<JSONObject>) {
        WindowLogger.log("ZMBoxWifiAuth , addStatusChanged")
        // Declared with event = true, this call passes its callback to
        // WifiStatusManager.setListener, and removeStatusChanged passes null to clear it.
        WifiStatusManager.setListener(apiCallBack)
    }

    @ZMASWindowMethod(name = "removeStatusChanged")
    fun removeStatusChanged(windowRequest: ZMASWindowRequest<JSONObject>, apiCallBack: ZMASWindowApiCallBack<JSONObject>) {
        WindowLogger.log("ZMBoxWifiAuth , removeStatusChanged")
        WifiStatusManager.setListener(null)
    }

    // Takes all devices offline first, then logs out the SSO sessions
    @ZMASWindowMethod(name = "offline")
    fun offline(windowRequest: ZMASWindowRequest<JSONObject>, apiCallBack: ZMASWindowApiCallBack<HashMap<String, String>>) {
        SSONetwork.post(SSOSdk.getConfig().getBaseUrl() + "/wifi-services/devices/offline-all") { responseText, e ->
            if (e == null) {
                try {
                    val jsonObject = JSONObject.parseObject(responseText)
                    // Success needs resultCode to equal "00000" exactly. A missing code, any other
                    // value or a parse exception all end in callbackError.
                    val success = "00000" == jsonObject.getString("resultCode")
                    if (success) {
                        requestOffLine(apiCallBack)
                    } else {
                        callbackError(apiCallBack)
                    }
                } catch (throwable: Throwable) {
                    callbackError(apiCallBack)
                }
            } else {
                callbackError(apiCallBack)
            }

        }
    }

    private fun requestOffLine(callBack: ZMASWindowApiCallBack<HashMap<String, String>>) {
        // The same openId goes into both the request params and the body. On success those params,
        // which hold only openId, are returned to the caller, while the access token travels only
        // in the body.
        val openId: String = ZBoxSharedStore.getInstance().getString("openid")
        val accessToken: String = SSOSdk.getAccountManager().getAccessToken()
        val params = java.util.HashMap<String, String>()

        params["openId"] = openId
        val uploadParams = java.util.HashMap<String, String?>()
        uploadParams["openId"] = openId
        uploadParams["accessToken"] = accessToken
        SSONetwork.post("$INTRANET_HOST/api/aggregation/ssoAuthen/authInfo/logoutAll", params = params, body = uploadParams) { _, e ->
            if (e == null) {
                callBack.onCall(params)
            } else {
                callbackError(callBack)
            }
        }
    }

    private fun callbackError(callBack: ZMASWindowApiCallBack<java.util.HashMap<String, String>>) {
        val error = ZMASError()
        // All failure paths share this error, code "1" with the same message, whichever request
        // failed.
        error.code = "1"
        error.message = "内网下线失败"
        callBack.onError(error)
    }
}
