/*
 * ZIMWebSocket keeps one of these per request id until a reply or a failure arrives.
 */
package com.brivitro.framework.zim.core

import org.json.JSONObject

/**
 * 一次发送的回调（ZIMWebSocket.sendRequest）：收到应答或失败。
 */
abstract class SocketSendCallback {
    abstract fun onSuccess(response: JSONObject)

    abstract fun onFailure(retryable: Boolean, reason: String)
}
