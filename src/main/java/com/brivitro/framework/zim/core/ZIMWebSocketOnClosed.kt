/*
 * Runs on socket close only when isSocketNotSelf() holds: logs, stops heartbeat, clears token and
 * connected flag.
 */
package com.brivitro.framework.zim.core

internal class ZIMWebSocketOnClosed(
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
            "[Socket连接关闭]Socket disconnected because code=$code reason=$reason"
        )

        socket.heartbeat.stop()
        socket.token = null
        socket.isConnected = false
        // 1000 is WebSocket normal closure, so only abnormal codes reach socketDisconnectBlock.
        if (code != 1000) {
            (socket.socketDisconnectBlock)?.invoke(code, reason)
        }
    }
}
