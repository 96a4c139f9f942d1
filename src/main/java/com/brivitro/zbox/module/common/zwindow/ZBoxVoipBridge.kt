/*
 * Exposes a window API method that dispatches a call request by callWay: 1 starts a network call,
 * 2 starts a cloud call, and any other value opens a configured call page. Both call paths cast
 * the request context to Activity and pass ZBoxVoipManage's callback data to the caller through
 * onCall. Exceptions become a ZMASError sent through onError.
 */
package com.brivitro.zbox.module.common.zwindow

import android.app.Activity

import androidx.annotation.Keep

import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod
import com.brivitro.framework.zmas.window.data.ZMASError
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest
import com.brivitro.router.ZRouter
import com.brivitro.zbox.module.common.call.ZBoxVoipManage
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager

@Keep
@ZMASWindowApi(name = "ZTOCallSDKProjectController")
class ZBoxVoipBridge {

    @ZMASWindowMethod(name = "voipCall")
    fun voipCall(windowRequest: ZMASWindowRequest<CloudCallPhoneInfo>, back: ZMASWindowApiCallBack<Any>?) {
        // Read outside the try so the catch block can use callWay to choose its message.
        val params: CloudCallPhoneInfo = windowRequest.params
        try {
            if (params.callWay == 1) {
                onVoipCall(windowRequest, params, back)
            } else if (params.callWay == 2) {
                cloudCall(windowRequest, params, back)
            } else {
                // Looks up the call page URL by config group and key, with a default URL as the
                // third argument, then routes to it.
                val url: String = ZBoxZMASConfigManager.getConfig("com.zbox.baohe_config", "call_page", "https://app.example/miniapp/billtTackMobile/index.html")
                ZRouter.open(url)
            }
        } catch (e: Exception) {
            val error = ZMASError()
            // Only callWay 1 gets the network-call message; every other value, including the page
            // branch, gets the cloud-call text.
            if (params.callWay == 1) {
                error.message("拨打网络电话失败：${e.message}")
            } else {
                error.message("拨打云呼电话失败：${e.message}")
            }
            back?.onError(error)
        }
    }

    /**
     * 云呼拨打
     */
    private fun cloudCall(request: ZMASWindowRequest<CloudCallPhoneInfo>, params: CloudCallPhoneInfo, back: ZMASWindowApiCallBack<Any>?) {
        try {
            // The second callback argument is ignored. This path has its own catch, so its errors
            // are reported here with the cloud-call message.
            ZBoxVoipManage.startCloudCall(request.context as Activity, params.createCloudCallBean()) { callData, _ ->
                back?.onCall(callData)
            }
        } catch (e: Exception) {
            val error = ZMASError()
            error.message("拨打云呼电话失败：${e.message}")
            back?.onError(error)
        }
    }

    /**
     * 网络电话拨打
     */
    private fun onVoipCall(request: ZMASWindowRequest<CloudCallPhoneInfo>, params: CloudCallPhoneInfo, back: ZMASWindowApiCallBack<Any>?) {
        // Without a local catch, a failed Activity cast or error here propagates to voipCall's
        // handler.
        ZBoxVoipManage.requestVoipCall(request.context as Activity, params.createVoipCallBean()) { callData, _ ->
            back?.onCall(callData)
        }
    }
}
