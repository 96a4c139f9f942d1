/*
 * Keeps a string-keyed cache where every access locks mMap; when maxSize is positive, each put
 * also records key order in mKeys and evicts the least recently put key once the count passes
 * maxSize.
 */
package com.brivitro.framework.zim.sdk.bean

import com.brivitro.framework.zim.sdk.ZIMLogger
import java.util.LinkedHashMap

class ZIMLimitCacheMap<T>(var maxSize: Int = 0) {
    private val mMap = LinkedHashMap<String, T>()
    /**
     * Only updated by put when maxSize is positive; otherwise the cache grows without bound.
     */
    private val mKeys = mutableListOf<String>()

    fun clear() {
        synchronized(mMap) {
            mMap.clear()
            mKeys.clear()
        }
    }

    operator fun get(key: String?): T? {
        if (key.isNullOrEmpty()) {
            return null
        }
        var value: T? = null
        synchronized(mMap) {
            value = mMap[key]
        }
        return value
    }

    fun put(key: String, t: T?) {
        if (key.isEmpty()) {
            return
        }

        // Null values are dropped, so a null from get means the key is absent.
        if (t == null) {
            return
        }

        synchronized(mMap) {
            mMap[key] = t
            if (maxSize > 0) {
                // 按插入顺序记录key，超过上限时移除最早的一个
                mKeys.remove(key)
                mKeys.add(key)
                // Example: with maxSize 2, putting a, b, c makes mKeys [a,b,c], so a leaves both
                // collections.
                if (mKeys.isNotEmpty() && mKeys.size > maxSize) {
                    val removeKey = mKeys.first()
                    mMap.remove(removeKey)
                    mKeys.removeAt(0)
                    ZIMLogger.log("ZIMLimitCacheMap, put called but size=${mKeys.size}/${mMap.size} greater than maxSize=$maxSize")
                }
            }
        }
    }

    fun remove(key: String?): T? {
        if (key.isNullOrEmpty()) {
            return null
        }
        var value: T? = null
        synchronized(mMap) {
            mKeys.remove(key)
            value = mMap.remove(key)
        }

        return value
    }

    fun size(): Int {
        var result: Int = 0
        synchronized(mMap) {
            result = mMap.size
        }
        return result
    }
}
