/*
 * Sends one request through the manager's current socket. If a socket exists, it records the start
 * time and passes the request to sendRequest with a SendMessageCallback that carries the same
 * retry flag. Without a socket, it either adds the request to the pending list or fails it at
 * once.
 */
package com.brivitro.framework.zim.core

import json.JsonParser

internal class SocketSendTask(
    private val manager: ZIMWebSocketManager,
    private val request: ZIMRequest<SocketRequestListener>,
    private val retryOnFailure: Boolean
) : () -> Unit {
    override fun invoke() {
        val socket = manager.getWebSocket()
        if (socket != null) {
            val startTime = System.currentTimeMillis()
            socket.sendRequest(
                request,
                SendMessageCallback(request, startTime, manager, retryOnFailure)
            )
        } else if (retryOnFailure) {
            manager.getPendingRequests().add(request)
        } else {
            // This immediate failure passes retryable false, which matches allowRetry false in the
            // report below.
            request.listener?.onFailure(false, "Socket not connected")
            manager.getWebSocketCat().reportSendResult(
                cmd = request.requestObject?.requestCmdCode() ?: 0,
                success = false,
                allowRetry = false,
                errorMessage = "Socket not connected"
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
