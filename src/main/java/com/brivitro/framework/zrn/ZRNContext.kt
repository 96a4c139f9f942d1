package com.brivitro.framework.zrn

import android.app.Application
import android.content.Context

/**
 * The Application the container was started with.
 */
class ZRNContext {
    private var application: Application? = null

    fun attach(application: Application) {
        this.application = application
    }

    fun getContext(): Context? = application
}
