package session

/** Whether the Wi-Fi session keeps itself alive; turned off while a portal sign-in runs. */
object WifiSessionController {
    @Volatile
    private var enabled: Boolean = true

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}
