package com.brivitro.framework.zim.network.core

/** 网络层事件监听。 */
interface NetworkEventListener
