package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.sdk.ZIMSDK
import session.LogoutHelper
import com.brivitro.framework.IProvideService
import com.brivitro.im.provide.ProvideService
import registry.ServiceRegistry

/** The IM SDK; an expired IM token signs the user out. The IM provide component (work-notification badge) is registered. */
class ZBoxZIMInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        ZIMSDK.init(application)
        ZIMNetwork.sdkVersion = "3.15.0" // the IM SDK's version (ZRNIMVersion's): the app id its public uploads give the file server
        ZIMSDK.onTokenExpired = { LogoutHelper.logout() }
        ServiceRegistry.register(IProvideService::class.java, ProvideService())
    }
}
