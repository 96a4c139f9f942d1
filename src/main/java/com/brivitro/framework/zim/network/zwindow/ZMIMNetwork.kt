/*
 * Exposes a window-callable "request" method that passes a request bean's URL, method, parameters
 * and headers to ZIMNetwork and reports the outcome through the window callback. The completion
 * lambda receives a raw response string and an exception. An exception becomes onError carrying
 * its code, subCode and message, and a response string is parsed into a JSON object for onCall.
 */
package com.brivitro.framework.zim.network.zwindow

import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.toJsonObject
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod
import com.brivitro.framework.zmas.window.data.ZMASError
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest

@Keep
@ZMASWindowApi(name = "ZMIMNetwork")
class ZMIMNetwork {

    @ZMASWindowMethod(name = "request")
    fun request(windowRequest: ZMASWindowRequest<ZMIMRequestBean>, apiCallBack: ZMASWindowApiCallBack<JSONObject>) {
        // The guard keeps the parameter string from being built when logging is off.
        if (ZIMLogger.isLogEnabled()) {
            ZIMLogger.info("ZMIMNetwork, request called params=${windowRequest.params}")
        }

        val url = windowRequest.params.url
        val methodStr = windowRequest.params.method
        val time = windowRequest.params.timeoutInterval
        val params = windowRequest.params.params
        val headersStr = windowRequest.params.headers

        val isFullUrl = url.startsWith("http")

        ZIMNetwork.request(url, methodStr, params, true, isFullUrl,
            headersStr, true) {
                callback, exception ->

            exception?.let {
                ZIMLogger.error("ZMIMNetwork, request called but message=${it.msg}")
                apiCallBack.onError(ZMASError().code(it.code).subCode(it.subCode).message(it.msg))
            }

            callback?.let {
                val json = it.toJsonObject()
                // A response that does not parse to a JSON object is reported as the result-format
                // error instead of being passed on.
                if (json != null) {
                    apiCallBack.onCall(json)
                } else {
                    ZIMLogger.error("ZMIMNetwork, request called but result is not Object")
                    val end = ZIMApiException.resultFormatError()
                    apiCallBack.onError(ZMASError().code(end.code).subCode(end.subCode).message(end.msg))
                }
            }

        }
    }

}
