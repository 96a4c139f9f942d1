package com.brivitro.zbox.module.main.zwindow

import logging.AppLogger

/**
 * The shell's mini-app windows (ZMBoxSetting, ZMBoxSideBar, ZMBoxWifiAuth...). They are reached through the ZMAS
 * window API table; the shell has nothing more to load for them after sign-in.
 */
object ZWindowManager {
    @JvmStatic fun loadWindows() {
        AppLogger.log("ZWindowManager, loadWindows")
    }
}
