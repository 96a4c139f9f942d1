/*
 * Watches the system connectivity broadcast between attach and destroy, and tells observers the
 * network type only when it differs from the last one seen. lastType is seeded at attach, so a
 * broadcast that repeats that type is not reported.
 */
package com.brivitro.framework.zim.sdk.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.brivitro.framework.data.NetworkType
import com.brivitro.framework.zim.core.NetworkObserver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 网络变化：登录后监听系统的连接变化，网络类型变了就通知观察者（网络类型的文字见 NetworkType）。
 */
class ZIMNetworkManager : BaseManager() {

    private val observers = CopyOnWriteArrayList<NetworkObserver>()

    @Volatile
    private var lastType: String? = null

    /**
     * Registered without a handler, so onReceive, and with it every observer call, runs on the
     * main thread.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val type = NetworkType.getType(context)
            if (type == lastType) return
            lastType = type
            observers.forEach { it.onNetwork(type) }
        }
    }

    fun addNetworkObserver(observer: NetworkObserver) {
        observers.addIfAbsent(observer)
    }

    fun removeNetworkObserver(observer: NetworkObserver) {
        observers.remove(observer)
    }

    /**
     * CONNECTIVITY_ACTION is deprecated on newer Android versions.
     */
    @Suppress("DEPRECATION")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        lastType = NetworkType.getType(context)
        this.context?.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onDestroy() {
        // unregisterReceiver throws when the receiver was never registered; runCatching swallows
        // that.
        runCatching { context?.unregisterReceiver(receiver) }
        observers.clear()
        super.onDestroy()
    }
}
