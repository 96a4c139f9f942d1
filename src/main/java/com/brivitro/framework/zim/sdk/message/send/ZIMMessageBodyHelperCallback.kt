/*
 * Adapts a raw (result, error) upload callback to an (error, JSON) one. An error passes through
 * with null JSON, an unparsable result becomes ResponseError with null, and a parsed object
 * arrives with a null error.
 */
package com.brivitro.framework.zim.sdk.message.send

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.parseJsonObject
import org.json.JSONObject

/**
 * 资源上传的结果：服务端给出的资源信息（JSON）或错误
 */
internal class ZIMMessageBodyHelperCallback(
    private val callback: ((ZIMApiException?, JSONObject?) -> Unit)?
) : (String?, ZIMApiException?) -> Unit {

    override fun invoke(result: String?, e: ZIMApiException?) {
        if (e != null) {
            callback?.invoke(e, null)
            return
        }
        val json = result.parseJsonObject(false)
        callback?.invoke(if (json == null) ZIMApiException.ResponseError() else null, json)
    }
}
