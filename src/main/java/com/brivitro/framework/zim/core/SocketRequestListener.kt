/*
 * Two outcomes of a socket request: the server reply, or a failure.
 */
package com.brivitro.framework.zim.core

import org.json.JSONObject

/**
 * 长连接请求的结果：服务端的应答，或失败（retryable 表示可以再发）。
 */
interface SocketRequestListener {
    fun onSuccess(response: JSONObject)

    fun onFailure(retryable: Boolean, reason: String)
}
