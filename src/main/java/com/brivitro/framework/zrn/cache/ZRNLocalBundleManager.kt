/*
 * Keeps per-appKey download URLs in a thread-safe memory map backed by a ZMASPackageStore, plus
 * in-memory sync times used to throttle network queries. Writes go to both layers, while reads try
 * memory first and copy store hits back into memory. clearAll empties only the memory maps, so
 * later reads repopulate from the store.
 */
package com.brivitro.framework.zrn.cache

import com.brivitro.framework.zrn.ZRN
import java.util.concurrent.ConcurrentHashMap
import ve.ZMASPackageStore

class ZRNLocalBundleManager {

    // 内存快速缓存
    private val downloadUrlCache: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    private val syncTimeCache = ConcurrentHashMap<String, Long>()

    /**
     * Built on first use because it needs ZRN's context, which must be available by then.
     */
    private val packageStore by lazy {
        ZMASPackageStore(ZRN.zrnContext.getContext())
    }

    fun saveSyncTime(appKey: String, time: Long) {
        // Keys carry a sync_time_ prefix; a missing entry reads as 0, which always falls outside
        // the query interval.
        syncTimeCache["sync_time_$appKey"] = time
    }

    fun getSyncTime(appKey: String): Long {
        return syncTimeCache["sync_time_$appKey"] ?: 0
    }

    fun saveDownloadUrl(appKey: String, downloadUrl: String) {
        downloadUrlCache[appKey] = downloadUrl
        packageStore.saveDownloadUrl(appKey, downloadUrl)
    }

    /**
     * Returns a URL only when the appKey's cache policy is cache-first: the cached URL if present,
     * else the policy's localPath, else null.
     */
    fun getCachePolicyUrl(appKey: String): String? {
        val cachePolicyInfo = ZRN.getCachePolicyInfo(appKey)
        if (cachePolicyInfo != null && cachePolicyInfo.isCachePolicyFirst()) {
            var downloadUrl = this.getCachedDownloadUrl(appKey)
            if (!downloadUrl.isNullOrEmpty()) {
                return downloadUrl
            }
            if (!cachePolicyInfo.localPath.isNullOrEmpty()) {
                downloadUrl = cachePolicyInfo.localPath
                return downloadUrl
            }
        }
        return null
    }


    fun getCachedDownloadUrl(appKey: String): String? {
        val memoryUrl = downloadUrlCache[appKey]
        if (!memoryUrl.isNullOrEmpty()) {
            return memoryUrl
        }
        // 如果内存中不存在，从 ZMAS 中查找
        val zmasDownloadUrl = getStore().getDownloadUrl(appKey)
        if (zmasDownloadUrl.isNullOrEmpty()) {
            return null
        }
        // 更新内存缓存
        downloadUrlCache[appKey] = zmasDownloadUrl
        return zmasDownloadUrl
    }

    fun clearAll() {
        downloadUrlCache.clear()
        syncTimeCache.clear()
    }

    fun getStore(): ZMASPackageStore {
        return this.packageStore
    }
}
