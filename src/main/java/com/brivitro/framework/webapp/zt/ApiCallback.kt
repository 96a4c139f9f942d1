package com.brivitro.framework.webapp.zt

/** The reply of an API invoked on a ZWebView, as the page gets it (JSON {code, message, data}). */
fun interface ApiCallback {
    fun onResult(result: String)
}
