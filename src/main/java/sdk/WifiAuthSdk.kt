package sdk

/** Whether the intranet Wi-Fi portal has let this device on (set when its login succeeds). */
object WifiAuthSdk {
    @Volatile
    var authenticated: Boolean = false
}
