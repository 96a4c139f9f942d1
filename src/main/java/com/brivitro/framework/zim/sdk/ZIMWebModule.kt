package com.brivitro.framework.zim.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web pages of the IM features: loadUrl loads a page ahead in an off-screen WebView, so that its resources are in
 * the shared web cache when a screen opens it; the callback hears when the page has loaded.
 */
class ZIMWebModule(private val context: Context) {

    /** Told when a page loaded ahead has finished loading. */
    interface LoadCallback {
        fun onLoaded(url: String)
    }

    private val views = mutableMapOf<String, WebView>()

    @SuppressLint("SetJavaScriptEnabled")
    fun loadUrl(url: String, callback: LoadCallback) {
        views.remove(url)?.destroy()
        val view = WebView(context)
        view.settings.javaScriptEnabled = true
        view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, loaded: String) {
                if (views[url] === view) {
                    views.remove(url)
                    view.destroy()
                    callback.onLoaded(url)
                }
            }
        }
        views[url] = view
        view.loadUrl(url)
    }
}
