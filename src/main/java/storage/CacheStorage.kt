package storage

import json.ZBoxJsonParser
import store.ZBoxSharedStore

/** Lists kept under a key in the app's key-value store, as JSON text. */
class CacheStorage private constructor() {

    /** The list stored under key (empty when there is none). */
    fun <T> getList(key: String, clazz: Class<T>): MutableList<T> {
        val json = ZBoxSharedStore.getInstance().getString(key)
        return if (json.isEmpty()) ArrayList() else ZBoxJsonParser.parseList(json, clazz)?.toMutableList() ?: ArrayList()
    }

    fun putList(key: String, list: List<*>) {
        ZBoxSharedStore.getInstance().putString(key, ZBoxJsonParser.toJson(list))
    }

    fun remove(key: String) {
        ZBoxSharedStore.getInstance().edit().remove(key).apply()
    }

    companion object {
        private val instance = CacheStorage()

        @JvmStatic
        fun getInstance(): CacheStorage = instance
    }
}
