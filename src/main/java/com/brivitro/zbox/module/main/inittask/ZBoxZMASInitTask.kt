package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager

/** The mini-app (ZMAS) window manager. */
class ZBoxZMASInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        ZMASWindowManager.init(application)
    }
}
