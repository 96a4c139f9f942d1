package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask
import com.brivitro.zbox.module.main.floating.ZBoxWebFloatingManager

/** Start-up init of the web floating windows: their store and the restore callback the web container records pages to. */
class ZBoxFloatingInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        ZBoxWebFloatingManager.init(application)
    }
}
