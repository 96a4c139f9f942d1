/*
 * Asks the server for a message's status with a GET request to the SDK base URL plus a fixed path,
 * passing the caller's parameters through unchanged.
 */
package com.brivitro.zbox.module.ping.utils

import com.brivitro.zbox.module.ping.core.ZboxPingSDK
import com.brivitro.zbox.module.ping.core.api.ZboxPingApiService

import java.util.HashMap

object ZboxPingQueryMessageStatusHelper {
    /**
     * 查询消息状态
     *
     * @param [params] 请求参数
     * @param [callback] 结果回调
     */
    fun queryMessageStatus(params: HashMap<String, Any?>, callback: (Boolean) -> Unit) {
        // The base URL is joined by plain concatenation, so it must end with a separator.
        val url: String = ZboxPingSDK.getBaseUrl() + "message/queryMessageStatus"
        // The callback always receives true, whatever the response, and the fallback lambda is
        // empty.
        ZboxPingApiService.request(
            url,
            params,
            true,
            isMm = false,
            isRequestGet = true,
            callback = { callback(true) },
            fallback = { }
        )
    }
}
