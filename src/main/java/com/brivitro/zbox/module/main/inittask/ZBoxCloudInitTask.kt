package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.cloud.core.ZboxCloudEnv
import com.brivitro.cloud.core.config.ZboxCloudInitConfig
import com.brivitro.zbox.lib.common.task.ZBoxInitTask
import com.brivitro.zbox.sso.sdk.SSOSdk

/** Start-up init of the cloud-drive SDK: the app and the servers of its environment (the host bridge is its default). */
class ZBoxCloudInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        ZBoxCloudSDK.init(ZboxCloudInitConfig(application, if (SSOSdk.isTestEnvironment()) ZboxCloudEnv.TEST else ZboxCloudEnv.PROD))
    }
}
