package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.framework.zim.sdk.appcenter.ZIMZAppCenterManager
import com.brivitro.zbox.lib.common.task.ZBoxInitTask

/** Start-up init of the portal's app centre (group apps and badges); its user is set when the start-up chain signs in to IM. */
class ZBoxPortalInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        ZIMZAppCenterManager.initialize(application)
    }
}
