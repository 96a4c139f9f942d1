package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask

/** Start-up init of the Dokit debug panel; the SDK it sets up is not in the tree (or not in the build yet), so there is nothing to set up here. */
class ZBoxDokitInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        // nothing in the build to set up yet
    }
}
