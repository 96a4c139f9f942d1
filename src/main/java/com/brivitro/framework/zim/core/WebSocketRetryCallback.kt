/*
 * On each reconnect-monitor tick, it logs the count and calls reconnect() when the network is
 * connected or the socket status is 3. Otherwise it does nothing.
 */
package com.brivitro.framework.zim.core

import util.NetworkInfo2

internal class WebSocketRetryCallback(
    private val manager: ZIMWebSocketManager
) : (Int) -> Unit {
    override fun invoke(count: Int) {
        if (NetworkInfo2.isConnected() || manager.getSocketStatus() == 3) {
            manager.getLogger()?.let {
                it.info("[重连]Socket disconnect and reconnect monitor count=$count")
            }
            manager.reconnect()
        }
    }
}
