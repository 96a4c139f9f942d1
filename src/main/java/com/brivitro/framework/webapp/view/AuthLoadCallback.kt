package com.brivitro.framework.webapp.view

import com.brivitro.framework.webapp.WebProvider

/** The page was authorized: the authorized url loads; else the failure shows. */
class AuthLoadCallback(private val view: ZWebView, private val url: String?) : WebProvider.AuthCallback {
    override fun onAuthorized(url: String?) {
        view.getLogger().debug("授权成功 => $url")
        view.webView.loadUrl(url ?: this.url)
    }

    override fun onFailure(msg: String?) {
        view.getLogger().debug("授权失败 => $msg")
        view.showError(msg)
    }
}
