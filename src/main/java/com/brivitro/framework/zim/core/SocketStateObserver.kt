package com.brivitro.framework.zim.core

/**
 * 长连接状态的观察者：0 未连接、1 连接中、2 已连接、3 连接失败。
 */
interface SocketStateObserver {
    fun onStateChanged(status: Int)
}
