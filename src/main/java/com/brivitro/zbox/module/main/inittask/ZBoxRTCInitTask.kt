package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.framework.voip.network.VoipNetClient
import com.brivitro.zbox.lib.common.task.ZBoxInitTask
import com.brivitro.zbox.sso.sdk.SSOSdk

/** Start-up init of the call SDK: the VoIP service client of the app's environment (a call brings its own app id). */
class ZBoxRTCInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        VoipNetClient.init(null, null, !SSOSdk.isTestEnvironment(), false)
    }
}
