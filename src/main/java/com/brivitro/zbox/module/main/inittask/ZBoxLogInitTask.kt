package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask
import appbase.BuildInfo
import com.brivitro.router.ZRouterManager

/** Router log and debug mode follow the build (debuggable builds log). */
class ZBoxLogInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        if (BuildInfo.isDebug()) {
            ZRouterManager.openLog()
            ZRouterManager.openDebug()
        }
    }
}
