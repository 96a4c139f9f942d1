/*
 * Handles network-type change notices from the watcher. When the type is the network-unavailable
 * value, it sets socket status 0 and logs an error. Any other type leads to a reconnect attempt.
 */
package com.brivitro.framework.zim.core

internal class NetworkWatcherReceiverCallback(
    private val manager: ZIMWebSocketManager
) : (String) -> Unit {
    override fun invoke(type: String) {
        ZIMLog.d("ZIMWebSocketManager networkChanged called type=$type")
        if (type == "无网络") {
            manager.setSocketStatus(0)
            manager.getLogger()?.let {
                it.error("[Socket连接失败]Socket disconnected because network unavailable")
            }
        } else {
            // needReconnect() only decides whether the reconnect is logged.
            val shouldLogReconnect = manager.needReconnect()
            if (shouldLogReconnect) {
                manager.getLogger()?.let {
                    it.info("[重连]Socket reconnect because network available")
                }
            }
            // connect() runs for every type other than the unavailable one, even when
            // needReconnect() returned false.
            manager.connect()
        }
    }
}
