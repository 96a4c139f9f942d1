/*
 * Serializes the whole in-memory cache map to JSON with Gson and stores it in per-user file
 * storage under the helper's cache key, then logs the JSON; any Exception is printed and not
 * rethrown.
 */
package com.brivitro.zbox.module.ping.core.task

import com.google.gson.Gson
import com.brivitro.zbox.module.ping.core.ZboxPingSDK
import com.brivitro.zbox.module.ping.utils.PingFileStorage
import kotlinx.coroutines.CoroutineScope

internal class ZboxPingCacheHelperUpdateLocalCache(
    private val cache: MutableMap<String, ZboxPingFloatRestoreMo>,
    private val helper: ZboxPingCacheHelper
) {
    /**
     * 更新缓存
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val sdk = ZboxPingSDK
            val dir = sdk.getConfig().getUserId()
            val json = Gson().toJson(cache)
            // The cache path and user id are joined with no separator, so "/c/" and "42" give
            // "/c/42".
            val fsDir = PingFileStorage.getInstance(ZboxPingCacheHelper.getCachePath(helper) + dir)
            fsDir.put(ZboxPingCacheHelper.getCacheKey(helper), json)
            sdk.getLogger().log("<PING>","ZboxPingCacheHelper updateLocalCache = $json")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
