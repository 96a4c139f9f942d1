package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask

/** Start-up init of the push channels. PushHelper is package-private and the push facade that would create it is in no file, so there is nothing to set up here. */
class ZBoxPushInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        // nothing this package can reach to set up
    }
}
