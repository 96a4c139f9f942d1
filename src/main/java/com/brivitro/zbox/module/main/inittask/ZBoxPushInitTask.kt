package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.framework.push.ZPush
import com.brivitro.zbox.lib.common.task.ZBoxInitTask

/** Start-up init of the push channels (ZPush); the signed-in user's device is registered by the start-up chain's login step. */
class ZBoxPushInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        ZPush.init(application, application.packageName)
    }
}
