package com.brivitro.zbox.risk

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import verify.VerifyCallback

/**
 * Shows the risk challenge's web page. The page reports its outcome through the JS object "ZBoxRiskVerify":
 * onVerifySuccess(ticket) when passed, onCanceled() when the user gives up; both reach the callback on the main
 * thread.
 */
class VerificationFragment() : Fragment() {

    constructor(url: String) : this() {
        arguments = Bundle().apply { putString("url", url) }
    }

    /** A fragment the framework rebuilt has no callback set and answers to its host. */
    private var verifyCallback: VerifyCallback? = null
        get() = field ?: activity as? VerifyCallback

    fun setVerifyCallback(callback: VerifyCallback) {
        verifyCallback = callback
    }

    /** The page's side of the hand-over. */
    inner class VerifyBridge {
        private val main = Handler(Looper.getMainLooper())

        @JavascriptInterface
        fun onVerifySuccess(ticket: String?) {
            main.post { verifyCallback?.onVerifySuccess(ticket) }
        }

        @JavascriptInterface
        fun onCanceled() {
            main.post { verifyCallback?.onCanceled() }
        }
    }

    val bridge = VerifyBridge()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(inflater.context)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(bridge, "ZBoxRiskVerify")
        webView.loadUrl(requireArguments().getString("url")!!)
        return webView
    }
}
