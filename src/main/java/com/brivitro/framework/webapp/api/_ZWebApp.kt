package com.brivitro.framework.webapp.api

import share.ShareHandler

import logging.Logger2

/** Settings of the web container: its logger and the text it adds to the pages' user agent. */
class _ZWebApp private constructor() {
    private var userAgent: String? = null
    private var shareHandler: ShareHandler? = null

    fun getLogger(): Logger2 = Logger2

    fun getUserAgent(): String? = userAgent

    fun setUserAgent(userAgent: String?) {
        this.userAgent = userAgent
    }

    /** The app's handler of shared images; none unless the app sets one. */
    fun shareHandler(): ShareHandler? = shareHandler

    fun setShareHandler(shareHandler: ShareHandler?) {
        this.shareHandler = shareHandler
    }

    /** The settings the pages open with now. */
    object Registry {
        fun current(): _ZWebApp = INSTANCE
    }

    companion object {
        private val INSTANCE = _ZWebApp()

        @JvmField
        val registry = Registry

        @JvmStatic
        fun getInstance(): _ZWebApp = INSTANCE
    }
}
