package com.brivitro.base.utils

import com.alibaba.fastjson.JSONObject
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager

/**
 * The app's own config (the three baohe config groups): read from the stored groups and put into effect in
 * [ConfigStore] — at start from what the last run fetched, and again after each fetch.
 */
object ConfigHelper {
    val GROUPS = listOf("com.zbox.baohe_config", "com.zbox.baohe_switch_config", "com.zbox.baohe_tenant_config")

    /** The stored values of the groups, later groups over earlier ones. */
    @JvmStatic
    fun getConfig(): JSONObject {
        val config = JSONObject()
        GROUPS.forEach { group -> ZBoxZMASConfigManager.getGroup(group)?.let { config.putAll(it) } }
        return config
    }

    @JvmStatic
    fun applyConfig(config: JSONObject) = ConfigStore.load(config)
}
