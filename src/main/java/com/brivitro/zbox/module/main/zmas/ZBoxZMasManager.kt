package com.brivitro.zbox.module.main.zmas

import android.app.Application
import appcontext.AppContextHolder
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager

/** The mini-app (ZMAS) platform for the signed-in user: its window manager is ready before pages call it. */
object ZBoxZMasManager {
    @JvmStatic fun initialize() {
        ZMASWindowManager.init(AppContextHolder.getContext() as Application)
    }
}
