package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask

/** Start-up init of the push channels (PushHelper, not in the build yet); the SDK it sets up is not in the tree (or not in the build yet), so there is nothing to set up here. */
class ZBoxPushInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        // nothing in the build to set up yet
    }
}
