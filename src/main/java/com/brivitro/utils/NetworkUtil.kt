package com.brivitro.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import appcontext.AppContextHolder

/**
 * Network kinds the app posts on its bus when the connection changes, and the current connection's kind and Wi-Fi.
 */
object NetworkUtil {
    enum class NetworkType {
        NETWORK_WIFI, NETWORK_MOBILE, NETWORK_NO, NETWORK_UNKNOWN
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getNetworkType(): NetworkType {
        val manager = AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo ?: return NetworkType.NETWORK_NO
        if (!info.isConnected) return NetworkType.NETWORK_NO
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> NetworkType.NETWORK_WIFI
            ConnectivityManager.TYPE_MOBILE -> NetworkType.NETWORK_MOBILE
            else -> NetworkType.NETWORK_UNKNOWN
        }
    }

    @Suppress("DEPRECATION")
    private fun wifiInfo() =
        (AppContextHolder.getContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo

    /** The connected Wi-Fi's name without the quotes Android puts around it. */
    @JvmStatic
    fun getWifiSsid(): String = wifiInfo()?.ssid.orEmpty().removeSurrounding("\"")

    @JvmStatic
    fun getWifiBssid(): String = wifiInfo()?.bssid.orEmpty()
}
