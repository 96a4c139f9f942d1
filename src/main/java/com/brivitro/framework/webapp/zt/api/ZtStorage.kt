/*
 * Backs the storage bridge handlers with two stores, chosen per call by request.memory: a
 * process-wide map of maps, or one SharedPreferences file per space. Each public method is
 * synchronized on the object, so one caller at a time touches the map.
 */
package com.brivitro.framework.webapp.zt.api

import android.content.Context
import com.brivitro.framework.webapp.zt.api.bean.request.StorageInfoBean

/**
 * The pages' key-value storage behind set/get/remove/clearStorage and getStorageInfo: one space per sign-in app
 * (ssoAppId; "global_appid" is the space all pages share), kept across starts, or in memory when the page asks.
 */
internal object ZtStorage {
    private val memory = HashMap<String, MutableMap<String, String>>()

    /**
     * isGlobal selects the "global" space; otherwise the ssoAppId is used, with null treated as an
     * empty id.
     */
    private fun space(request: StorageInfoBean): String = if (request.isGlobal) "global" else request.ssoAppId ?: ""

    /**
     * The "global" space becomes the file zt_storage_global; the memory map is never written out
     * and ends with the process.
     */
    private fun prefs(context: Context, request: StorageInfoBean) =
        context.getSharedPreferences("zt_storage_" + space(request), Context.MODE_PRIVATE)

    @Synchronized
    fun set(context: Context, request: StorageInfoBean, key: String, value: String?) {
        // apply() writes to disk in the background, yet a following get sees the new value at
        // once.
        if (request.memory) memory.getOrPut(space(request)) { HashMap() }[key] = value ?: ""
        else prefs(context, request).edit().putString(key, value).apply()
    }

    @Synchronized
    fun get(context: Context, request: StorageInfoBean, key: String): String? =
        if (request.memory) memory[space(request)]?.get(key) else prefs(context, request).getString(key, null)

    @Synchronized
    fun remove(context: Context, request: StorageInfoBean, key: String) {
        if (request.memory) memory[space(request)]?.remove(key)
        else prefs(context, request).edit().remove(key).apply()
    }

    @Synchronized
    fun clear(context: Context, request: StorageInfoBean) {
        if (request.memory) memory.remove(space(request))
        else prefs(context, request).edit().clear().apply()
    }

    @Synchronized
    fun keys(context: Context, request: StorageInfoBean): List<String> =
        if (request.memory) memory[space(request)]?.keys?.sorted() ?: emptyList()
        else prefs(context, request).all.keys.sorted()
}
