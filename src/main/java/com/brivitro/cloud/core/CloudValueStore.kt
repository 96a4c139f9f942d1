package com.brivitro.cloud.core

import java.util.concurrent.ConcurrentHashMap

/**
 * The cloud drive's in-memory store: values kept by key until ZBoxCloudSDK.clearAll.
 */
object CloudValueStore {
    private val values = ConcurrentHashMap<String, Any>()

    /** A null value removes the key. */
    fun save(key: String, value: Any?) {
        if (value == null) values.remove(key) else values[key] = value
    }

    fun load(key: String): Any? = values[key]

    fun clear() {
        values.clear()
    }
}
