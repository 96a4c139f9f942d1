package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask
import logging.AppLogger

/** Last task: the start-up's init is done. */
class ZBoxCloseStartTask : ZBoxInitTask() {
    override fun init(application: Application) {
        AppLogger.log("ZBoxCloseStartTask, start-up init done")
    }
}
