package com.brivitro.zbox.module.common.config

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.brivitro.base.utils.ConfigHelper
import com.brivitro.zbox.sso.network.SSONetwork
import com.brivitro.zbox.sso.sdk.SSOSdk
import logging.AppLogger
import store.ZBoxSharedStore

/**
 * The app's remote configs, one JSON object per group ("com.zbox.baohe_config", "box.config.new_features.switch"...):
 * fetched by group from the config service, kept in the shared store, read by group and key with a default.
 */
object ZBoxZMASConfigManager {

    private const val TAG = "ZBoxZMASConfigManager"
    private const val CACHE_PREFIX = "zmas_config_"

    @JvmStatic val instance: ZBoxZMASConfigManager get() = this

    /** Fetches the config group [group], stores it, then tells [callback] (only on success). */
    @JvmStatic
    fun requestConfig(group: String, callback: IZBoxConfigCallback?) {
        val url = "${SSOSdk.getConfig().getBaseUrl()}/api/v1/config/$group"
        SSONetwork.get(url) { response, exception ->
            if (exception != null || response == null) {
                AppLogger.error("$TAG requestConfig group=$group failure message=${exception?.message}")
                return@get
            }
            ZBoxSharedStore.getInstance().putString(CACHE_PREFIX + group, response)
            ConfigHelper.applyConfig(ConfigHelper.getConfig())
            callback?.onSuccess(group)
        }
    }

    /** The stored values of [group], or null before its first fetch. */
    @JvmStatic
    fun getGroup(group: String): JSONObject? =
        runCatching { JSON.parseObject(ZBoxSharedStore.getInstance().getString(CACHE_PREFIX + group)) }.getOrNull()

    /** The JSON object under [key] in [group] (empty when there is none). */
    @JvmStatic
    fun getConfig(group: String, key: String): JSONObject = getGroup(group)?.getJSONObject(key) ?: JSONObject()

    /** The value of [key] in [group] as the type of [default], or [default] when missing or of another type. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getConfig(group: String, key: String, default: T): T {
        val value = getGroup(group)?.get(key) ?: return default
        return when (default) {
            is String -> (if (value is String) value else JSON.toJSONString(value)) as T
            is Boolean -> (value as? Boolean ?: value.toString().toBooleanStrictOrNull() ?: default) as T
            is Int -> ((value as? Number)?.toInt() ?: value.toString().toIntOrNull() ?: default) as T
            null -> value as T
            else -> (if ((default as Any).javaClass.isInstance(value)) value else default) as T
        }
    }

    @JvmStatic
    fun getJSONArray(group: String, key: String, default: JSONArray): JSONArray =
        getGroup(group)?.getJSONArray(key) ?: default
}
