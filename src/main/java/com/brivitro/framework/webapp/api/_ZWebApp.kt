package com.brivitro.framework.webapp.api

import logging.Logger2

/** Settings of the web container: its logger and the text it adds to the pages' user agent. */
class _ZWebApp private constructor() {
    private var userAgent: String? = null

    fun getLogger(): Logger2 = Logger2

    fun getUserAgent(): String? = userAgent

    fun setUserAgent(userAgent: String?) {
        this.userAgent = userAgent
    }

    companion object {
        private val INSTANCE = _ZWebApp()

        @JvmStatic
        fun getInstance(): _ZWebApp = INSTANCE
    }
}
