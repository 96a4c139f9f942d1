/*
 * Listener that receives each network change as display text.
 */
package com.brivitro.framework.zim.core

/**
 * 网络变化的观察者：netWorkTypeMessage 为网络类型的文字（WiFI、无网络、未知状态或移动网络类型）。
 */
interface NetworkObserver {
    fun onNetwork(netWorkTypeMessage: String)
}
