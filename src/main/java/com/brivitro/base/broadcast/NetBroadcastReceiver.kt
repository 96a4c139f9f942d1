package com.brivitro.base.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import bus.RxBus

/** Posts the connectivity state (true: connected) on the app bus when the network changes. */
class NetBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        RxBus.get().post(manager.activeNetworkInfo?.isConnected == true)
    }
}
