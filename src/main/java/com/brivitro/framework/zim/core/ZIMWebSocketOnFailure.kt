/*
 * Turns a socket failure into an Exception: during a connect attempt only completeBlock receives
 * it; otherwise heartbeat stops, state resets and socketFailureBlock receives it.
 */
package com.brivitro.framework.zim.core

import okhttp3.Response

internal class ZIMWebSocketOnFailure(
    private val socket: ZIMWebSocket,
    private val response: Response?,
    private val throwable: Throwable
) : () -> Unit {

    override fun invoke() {
        if (!socket.isSocketNotSelf()) {
            return
        }

        // HTTP 401 marks the token expired; a null response counts as not expired.
        val autoCancel: Boolean = response?.code() == 401
        (socket.config.logger)?.log(
            "[Socket连接失败]Socket disconnected because message=${throwable.message} " +
                    "isConnecting=${socket.isConnecting} tokenExpired=$autoCancel"
        )

        val exception = if (autoCancel) {
            Exception("token expired")
        } else {
            Exception(throwable.message)
        }

        // 当前正在链接，则只回调completeBlock
        if (socket.isConnecting) {
            socket.token = null
            (socket.completeBlock)?.invoke(exception)
            // Cleared after completeBlock runs, so that callback still sees isConnecting true.
            socket.isConnecting = false
        } else {
            socket.heartbeat.stop()
            socket.token = null
            socket.isConnected = false
            (socket.socketFailureBlock)?.invoke(exception)
        }
    }
}
