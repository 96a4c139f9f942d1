package cache

import store.ZBoxSharedStore
import java.util.concurrent.ConcurrentHashMap

/**
 * The sign-in SDK's cache: typed values kept in the app's shared store (so keys such as "phone" or "union_id"
 * are the same ones ZBoxSharedStore reads), and objects that are no plain value kept for the process.
 */
class CacheSDK private constructor() {

    private val objects = ConcurrentHashMap<String, Any>()

    private val store: ZBoxSharedStore
        get() = ZBoxSharedStore.getInstance()

    /** The value as text; "" when there is none. */
    fun getAsString(key: String): String = (objects[key] ?: store.all()[key])?.toString() ?: ""

    fun getCacheBoolean(key: String): Boolean = when (val value = getCacheObject(key)) {
        is Boolean -> value
        is String -> value.toBoolean()
        else -> false
    }

    /** The value as it was put (Long, Boolean, String ... or the object); null when there is none. */
    fun getCacheObject(key: String): Any? = objects[key] ?: store.all()[key]

    fun put(key: String, value: String?) = putCache(key, value)

    fun putCache(key: String, value: Any?) {
        objects.remove(key)
        val editor = store.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            is Float -> editor.putFloat(key, value)
            else -> {
                objects[key] = value
                editor.remove(key)
            }
        }
        editor.apply()
    }

    fun remove(key: String) = putCache(key, null)

    companion object {
        @JvmStatic
        val cache: CacheSDK by lazy { CacheSDK() }
    }
}
