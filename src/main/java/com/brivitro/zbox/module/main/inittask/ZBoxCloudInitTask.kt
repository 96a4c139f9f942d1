package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.base.config.impl.ConfigCoreService.Companion.CONFIG_GROUP
import com.brivitro.cloud.core.CloudPluginRegistry
import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.cloud.core.ZboxCloudEnv
import com.brivitro.cloud.core.config.ZboxCloudInitConfig
import com.brivitro.cloud.model.CooperationAppConfig
import com.brivitro.zbox.lib.common.task.ZBoxInitTask
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import com.brivitro.zbox.sso.sdk.SSOSdk
import json.JsonParser

/**
 * Start-up init of the cloud-drive SDK: the app and the servers of its environment (the host bridge is its default),
 * and the cooperation apps of its home grid, the "cooperation_apps" list of the app config.
 */
class ZBoxCloudInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        ZBoxCloudSDK.init(ZboxCloudInitConfig(application, if (SSOSdk.isTestEnvironment()) ZboxCloudEnv.TEST else ZboxCloudEnv.PROD))
        CloudPluginRegistry.registerAppConfigProvider(object : CloudPluginRegistry.AppConfigProvider {
            // Gson's parser, as fastjson can't build the Kotlin data class
            override fun getAppConfigs(): List<CooperationAppConfig>? = JsonParser.parseList(
                CooperationAppConfig::class.java, ZBoxZMASConfigManager.getConfig(CONFIG_GROUP, "cooperation_apps", "[]"))

            override fun requestAppConfigs() = ZBoxZMASConfigManager.requestConfig(CONFIG_GROUP, null)
        })
    }
}
