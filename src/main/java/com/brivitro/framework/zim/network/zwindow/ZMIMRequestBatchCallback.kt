/*
 * Gathers the results of several requests into one shared JSON array and fires the window callback
 * once all of them have answered. Each request gets its own instance, while every instance shares
 * the responses array, the IntRef counter and the response object.
 */
package com.brivitro.framework.zim.network.zwindow

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.toJsonObject
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import kotlin.jvm.internal.Ref

internal class ZMIMRequestBatchCallback(
    private val url: String,
    private val responses: JSONArray,
    private val request: ZMIMRequest,
    private val count: Ref.IntRef,
    private val apiCallBack: ZMASWindowApiCallBack<JSONObject>,
    private val response: JSONObject
) : (String?, ZIMApiException?) -> Unit {

    /**
     * Each outcome, whether an exception, an unparsable body or a JSON object, appends one entry
     * tagged with this url and decrements the counter, so entries follow completion order rather
     * than request order.
     */
    override fun invoke(callback: String?, exception: ZIMApiException?) {
        exception?.let {
            ZIMLogger.error("ZMIMRequest, batchRequest called but url=${url} message=${exception.message}")
            val json = request.failure(exception)
            json.put("url", url)
            responses.add(json)
            count.element -= 1
            // With a counter starting at 3, the third completion drops it to 0 and onCall delivers
            // the shared response.
            if (count.element <= 0) {
                apiCallBack.onCall(response)
            }
        }
        callback?.let {
            val json = it.toJsonObject()
            if (json != null) {
                val obj = JSONObject()
                obj["url"] = url
                obj["response"] = json
                responses.add(obj)
                count.element -= 1
                if (count.element <= 0) {
                    apiCallBack.onCall(response)
                }
            } else {
                ZIMLogger.error("ZMIMRequest, batchRequest called but url=${url} result is not Object")
                val json = request.failure(ZIMApiException.resultFormatError())
                json.put("url", url)
                responses.add(json)
                count.element -= 1
                if (count.element <= 0) {
                    apiCallBack.onCall(response)
                }
            }
        }
    }
}
