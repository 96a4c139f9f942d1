/*
 * Reads the Wi-Fi radio's state from WifiManager, going through the application context on each
 * call.
 */
package wifistate

import android.content.Context
import android.net.wifi.WifiManager
import appcontext.AppContextHolder

/**
 * The Wi-Fi radio's state (WifiManager.WIFI_STATE_*).
 */
object WifiStateHelper {
    fun getWifiState(): Int {
        // If there is no Wi-Fi service, the nullable cast gives null and the state reads as
        // WIFI_STATE_UNKNOWN.
        val manager = AppContextHolder.getContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        return manager?.wifiState ?: WifiManager.WIFI_STATE_UNKNOWN
    }
}
