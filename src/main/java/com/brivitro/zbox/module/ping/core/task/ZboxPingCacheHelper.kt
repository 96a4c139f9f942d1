package com.brivitro.zbox.module.ping.core.task

import com.brivitro.zbox.module.ping.core.ZboxPingSDK
import com.brivitro.zbox.module.ping.utils.PingFileStorage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The screen alerts' restore records of the signed-in user, kept in memory and in the ping file store under
 * [cachePath] + user id; each change writes the whole map (ZboxPingCacheHelperUpdateLocalCache).
 */
internal class ZboxPingCacheHelper(private val cachePath: String, private val cacheKey: String) {

    private val cache = ConcurrentHashMap<String, ZboxPingFloatRestoreMo>()
    private var loadedFor: String? = null

    /** Reads the user's stored records the first time this user is seen. */
    fun load() {
        val userId = ZboxPingSDK.getConfig().getUserId()
        if (userId == loadedFor) return
        loadedFor = userId
        cache.clear()
        val json = PingFileStorage.getInstance(cachePath + userId).get(cacheKey) ?: return
        try {
            val type = object : TypeToken<Map<String, ZboxPingFloatRestoreMo>>() {}.type
            cache.putAll(Gson().fromJson<Map<String, ZboxPingFloatRestoreMo>>(json, type))
        } catch (e: Exception) {
            ZboxPingSDK.getLogger().error("<PING>", "ZboxPingCacheHelper load error: ${e.message}")
        }
    }

    fun get(alertId: String): ZboxPingFloatRestoreMo? = cache[alertId]

    fun put(mo: ZboxPingFloatRestoreMo) {
        cache[mo.alertId] = mo
        update()
    }

    fun update() {
        ZboxPingSDK.coroutineScope.launch(Dispatchers.IO) {
            ZboxPingCacheHelperUpdateLocalCache(cache, this@ZboxPingCacheHelper)(this)
        }
    }

    companion object {
        fun getCachePath(helper: ZboxPingCacheHelper): String = helper.cachePath

        fun getCacheKey(helper: ZboxPingCacheHelper): String = helper.cacheKey
    }
}
