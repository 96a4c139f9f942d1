/*
 * Adapts a single ZIMNetwork completion to the window callback, always through onCall. Failures
 * arrive as the object built by request.failure, and successes arrive as the parsed body wrapped
 * under a "response" key.
 */
package com.brivitro.framework.zim.network.zwindow

import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.toJsonObject
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack

internal class ZMIMRequestCallback(
    private val apiCallBack: ZMASWindowApiCallBack<JSONObject>,
    private val request: ZMIMRequest
) :  (String?, ZIMApiException?) -> Unit {

    override fun invoke(callback: String?, exception: ZIMApiException?) {
        // Unlike ZMIMNetwork, an exception is not sent to onError, so the caller must tell
        // failures apart by the object's contents.
        exception?.let {
            ZIMLogger.error("ZMIMRequest, request called but message=${exception.msg}")

            val json = request.failure(exception)
            apiCallBack.onCall(json)
        }
        callback?.let {
            val json = it.toJsonObject()
            if (json != null) {
                val obj = JSONObject()
                obj["response"] = json
                apiCallBack.onCall(obj)
            } else {
                ZIMLogger.error("ZMIMRequest, request called but result is not Object")
                val json = request.failure(ZIMApiException.resultFormatError())
                apiCallBack.onCall(json)
            }
        }
    }

}
