package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask
import com.brivitro.zbox.module.main.ZBoxUnzipWorker

/** Start-up unpacking of the app's font (songti.zip among the assets) into the shared storage, once. */
class ZBoxFontInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        ZBoxUnzipWorker.extractFont()
    }
}
