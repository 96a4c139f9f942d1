package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask
import com.brivitro.zbox.module.ping.core.ZboxPingEnv
import com.brivitro.zbox.module.ping.core.ZboxPingInitConfig
import com.brivitro.zbox.module.ping.core.ZboxPingSDK
import com.brivitro.framework.zim.network.ZIMNetwork

/** Start-up init of the ping SDK (forced-read screen alerts shown as top floats). */
class ZBoxPingInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        val env = if (ZIMNetwork.testEnv) ZboxPingEnv.TEST else ZboxPingEnv.PRD
        ZboxPingSDK.init(ZboxPingInitConfig(application, env))
    }
}
