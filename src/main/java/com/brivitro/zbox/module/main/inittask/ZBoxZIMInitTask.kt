package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask
import com.brivitro.framework.zim.sdk.ZIMSDK
import session.LogoutHelper

/** The IM SDK; an expired IM token signs the user out. */
class ZBoxZIMInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        ZIMSDK.init(application)
        ZIMSDK.onTokenExpired = { LogoutHelper.logout() }
    }
}
