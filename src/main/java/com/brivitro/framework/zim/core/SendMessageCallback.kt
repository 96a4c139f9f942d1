/*
 * Receives the result of one socket send. On success it passes the response to the request's
 * listener, reports the command code and elapsed time to the WebSocketCat, logs, and then calls
 * onSendSuccess on the manager. On failure it either puts the request back in the manager's
 * pending list or reports the failure to the listener, the WebSocketCat and the logger.
 */
package com.brivitro.framework.zim.core

import org.json.JSONObject
import json.JsonParser

internal class SendMessageCallback(
    private val request: ZIMRequest<SocketRequestListener>,
    private val startTime: Long,
    private val manager: ZIMWebSocketManager,
    private val retryOnFailure: Boolean
) : SocketSendCallback() {
    override fun onSuccess(response: JSONObject) {
        request.listener?.onSuccess(response)
        // startTime is taken by the sender just before sendRequest. A send that starts at 1000 ms
        // and is answered at 1250 ms reports 250.
        val costTime = System.currentTimeMillis() - startTime
        // If the request has no requestObject, it is reported as command 0.
        manager.getWebSocketCat().reportSendResult(
            cmd = request.requestObject?.requestCmdCode() ?: 0,
            success = true,
            costTime = costTime
        )
        manager.getLogger()?.let {
            val status = manager.getSocketStatus()
            val requestText = ZIMWebSocket.formatRequest(JsonParser.toJson(request))
            val responseText = ZIMWebSocket.formatResponse(response)
            it.info(
                "[发消息成功]Socket send message success and socketStatus=$status request=$requestText response=$responseText"
            )
        }
        manager.onSendSuccess()
    }

    override fun onFailure(retryable: Boolean, reason: String) {
        // When retrying, the listener is not called and nothing is reported or logged. The request
        // just waits in the pending list.
        if (retryOnFailure) {
            manager.getPendingRequests().add(request)
        } else {
            request.listener?.onFailure(retryable, reason)
            manager.getWebSocketCat().reportSendResult(
                cmd = request.requestObject?.requestCmdCode() ?: 0,
                success = false,
                allowRetry = retryable,
                errorMessage = reason
            )
            manager.getLogger()?.let {
                val status = manager.getSocketStatus()
                val requestText = ZIMWebSocket.formatRequest(JsonParser.toJson(request))
                it.error(
                    "[发消息失败]Socket send message failure and socketStatus=$status request=$requestText"
                )
            }
        }
    }
}
