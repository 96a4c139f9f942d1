package com.brivitro.framework.webapp.view

import uf.MiniAppLoader

/** A mini-app's package is ready: its files serve the page, which then loads; else the failure shows. */
class MiniAppLoadCallback(private val view: ZWebView, private val url: String?) : MiniAppLoader.LoadCallback {
    override fun onSuccess(path: String) {
        view.getLogger().debug("小程序资源包就绪 => $path")
        view.savePath = path
        view.webView.loadUrl(url)
    }

    override fun onFailure(code: Int, msg: String) {
        view.getLogger().debug("小程序加载失败 => code($code),msg($msg)")
        view.showError(msg)
    }
}
