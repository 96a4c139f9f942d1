/*
 * On each connectivity broadcast, logs whether the active network is connected. It only logs and
 * changes no state.
 */
package com.brivitro.zbox.lib.common.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import logging.AppLogger

/** Logs the app's network changes (connectivity broadcasts). */
class NetworkReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val connected = manager.activeNetworkInfo?.isConnected == true
        AppLogger.log("NetworkReceiver, network changed connected=$connected")
    }
}
