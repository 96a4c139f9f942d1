/*
 * Loads group card data for one group. getCardInfo calls a caller-supplied full URL with
 * ZIMNetwork.get. It rejects an empty URL up front by logging and reporting an exception through
 * runOnUiThread. getGroupCardList uses the fixed group/card/list path under ZIMNetwork.imApiUrl
 * with ZIMNetwork.getJson. Both send only groupId and forward the decoded result and error
 * unchanged.
 */
package com.brivitro.framework.zim.sdk.model

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.sdk.ZIMLogger

/**
 * 群卡片操作类
 */
object ZIMGroupCardModel {
    /**
     * Prefix for this object's log lines.
     */
    const val TAG = "ZIMGroupCardModel"
    /**
     * 获取群卡片信息
     * @param url 群卡片请求地址
     * @param groupId 群id
     */
    fun getCardInfo(
        url: String, groupId: String, callback: ((ZIMFloatCardInfo?, ZIMApiException?) -> Unit)? = null
    ) {
        // Only emptiness is checked. A non-empty but blank url such as " " is still requested, and
        // groupId is never checked.
        if (url.isEmpty()) {
            ZIMLogger.log("$TAG getCardInfo called but url is empty")
            callback?.let { runOnUiThread { it(null, ZIMApiException(msg = "url is empty")) } }
            return
        }
        val params = mutableMapOf<String, Any>()
        params["groupId"] = groupId
        // url is used as given instead of a path under ZIMNetwork.imApiUrl, so the request goes
        // wherever the caller points it.
        ZIMNetwork.get(
            url = url,
            params = params,
            closeLoginExpire = true,
            callback = { data: ZIMFloatCardInfo?, exception: ZIMApiException? ->
                callback?.invoke(data, exception)
            }
        )
    }

    /**
     * 获取群卡片列表
     * @param groupId 群id
     * @param callback 回调
     */
    fun getGroupCardList(
        groupId: String,
        callback: ((List<ZIMGroupCardInfo>?, ZIMApiException?) -> Unit)? = null
    ) {
        val params = mutableMapOf<String, Any>()
        params["groupId"] = groupId
        // An empty groupId is not rejected here and is sent as is.
        ZIMNetwork.getJson(
            url = ZIMNetwork.imApiUrl + "group/card/list",
            params = params,
            closeLoginExpire = true,
            callback = { data: List<ZIMGroupCardInfo>?, exception: ZIMApiException? ->
                callback?.invoke(data, exception)
            }
        )
    }
}
