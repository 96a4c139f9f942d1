package com.brivitro.zbox.module.main.shortcut.widget

import logging.AppLogger

/** The desktop widgets' helpers: their log lines, each under its widget's tag. */
object ZBoxWidgetSDK {
    @JvmStatic
    fun log(tag: String, msg: String) {
        AppLogger.info("$tag $msg")
    }
}
