/*
 * Runs while the socket is closing, only when isSocketNotSelf() holds, and applies the same
 * teardown as the closed handler.
 */
package com.brivitro.framework.zim.core

internal class ZIMWebSocketOnClosing(
    private val socket: ZIMWebSocket,
    private val code: Int,
    private val reason: String
) : () -> Unit {

    override fun invoke() {
        if (!socket.isSocketNotSelf()) {
            return
        }

        // 记录log
        (socket.config.logger)?.log(
            "[Socket连接关闭中]Socket disconnected because code=$code reason=$reason"
        )

        socket.heartbeat.stop()
        socket.token = null
        socket.isConnected = false
        // Code 1000 (normal closure) skips socketDisconnectBlock.
        if (code != 1000) {
            (socket.socketDisconnectBlock)?.invoke(code, reason)
        }
    }
}
