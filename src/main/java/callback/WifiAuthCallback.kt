package callback

/**
 * Receives the Wi-Fi sign-in state ("SHOWING", "SUCCESS", "HIDE", "FAILURE") and the Wi-Fi name.
 */
interface WifiAuthCallback {
    fun onResult(status: String, wifiName: String?)
}
