/*
 * Reads and writes strings in the "wifi_prefs" file; a missing or null value reads back as an
 * empty string, never null.
 */
package prefs

import android.content.Context
import appcontext.AppContextHolder

/** The stored Wi-Fi values (last SSID/BSSID seen). */
object WifiPrefs {
    private fun prefs() = AppContextHolder.getContext().getSharedPreferences("wifi_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun putString(key: String, value: String?) = prefs().edit().putString(key, value).apply()

    @JvmStatic
    fun getString(key: String): String = prefs().getString(key, "").orEmpty()
}
