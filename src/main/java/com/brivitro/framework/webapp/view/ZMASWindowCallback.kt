package com.brivitro.framework.webapp.view

import com.brivitro.framework.webapp.view.script.ZMASWindowInterface

/** The window interface asks for the url of the page that calls it. */
class ZMASWindowCallback(private val view: ZWebView) : ZMASWindowInterface.QueryUrlListener {
    override fun url(): String? = view.webView.url
}
