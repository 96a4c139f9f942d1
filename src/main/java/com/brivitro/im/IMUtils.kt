package com.brivitro.im

/** Holds the handler that opens the Wi-Fi sign-in page when asked (with the page's parameters). */
object IMUtils {
    private var callback: ((Map<String, Any>?) -> Unit)? = null

    @JvmStatic
    fun setCallback(callback: ((Map<String, Any>?) -> Unit)?) {
        this.callback = callback
    }

    @JvmStatic
    fun getCallback(): ((Map<String, Any>?) -> Unit)? = callback
}
