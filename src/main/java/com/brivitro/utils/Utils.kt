package com.brivitro.utils

import android.app.Application

/** Holds the Application for the app's utilities. */
object Utils {
    @Volatile
    private var app: Application? = null

    @JvmStatic fun init(application: Application) {
        app = application
    }
}
