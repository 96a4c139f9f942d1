package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask

/** Start-up init of the shell's ZMAS windows (ZWindowManager); the SDK it sets up is not in the tree (or not in the build yet), so there is nothing to set up here. */
class ZBoxZWindowInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        // nothing in the build to set up yet
    }
}
