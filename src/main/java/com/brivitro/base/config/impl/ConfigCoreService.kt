package com.brivitro.base.config.impl

import com.brivitro.base.config.api.IConfigCoreService
import com.brivitro.base.config.api.IConfigModel
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager

/** The config component: its model asks for the app's config group again when the network changes. */
class ConfigCoreService : IConfigCoreService {

    private val model = object : IConfigModel {
        override fun onNetChange() {
            ZBoxZMASConfigManager.requestConfig(CONFIG_GROUP, null)
        }
    }

    override fun getConfigModel(): IConfigModel = model

    companion object {
        const val CONFIG_GROUP = "com.zbox.baohe_config"
    }
}
