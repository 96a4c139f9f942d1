/*
 * Wraps two group-announcement calls to the IM backend: one lists the announcements of a group and
 * one marks an announcement with status 1. Each method builds a parameter map, resolves a base URL
 * and passes the request to ZIMNetwork with a token. The typed result or the exception is
 * forwarded unchanged to the optional callback.
 */
package com.brivitro.framework.zim.sdk.model

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK

object ZIMCallboardModel {

    /**
     * 获取群公告
     */
    fun getCallboardList(
        groupId: String,
        callback: ((List<ZIMCallboardInfo>?, ZIMApiException?) -> Unit)? = null
    ) {
        val params = HashMap<String, Any>()
        params["groupId"] = groupId
        // 优先使用 SDK 配置的地址，为空时回退到 IM 接口地址
        var realUrl = ZIMSDK.getConfig().getBaseUrl()
        // Only an empty configured URL triggers the fallback, and the path is appended without a
        // separator.
        if (realUrl.isEmpty()) realUrl = ZIMNetwork.getImApiUrl()
        val url = "${realUrl}group/announce/card/list"
        ZIMNetwork.get(
            url = url,
            params = params,
            needToken = true,
            callback = { result: List<ZIMCallboardInfo>?, e: ZIMApiException? ->
                callback?.invoke(result, e)
            }
        )
    }


    /**
     * 更新公告状态
     */
    fun setCallboardStatus(
        id: String,
        type: Int = 0,
        callback: ((Boolean?, ZIMApiException?) -> Unit)? = null
    ) {
        val params = HashMap<String, Any>()
        params["id"] = id
        // Status is always sent as 1, so callers can vary only id and type.
        params["status"] = 1
        params["type"] = type
        val url = "${ZIMNetwork.getImApiUrl()}group/announce/status/update"
        ZIMNetwork.request(
            url = url,
            params = params,
            needToken = true,
            callback = { result: Boolean?, e: ZIMApiException? ->
                callback?.invoke(result, e)
            }
        )
    }

}
