/*
 * Gson helpers on one shared instance, where parse failures come back as null instead of
 * exceptions.
 */
package json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Gson helpers, also handed out as a value (`val jsonUtil = JsonUtil2`, `JsonUtil2.instance`). */
object JsonUtil2 {
    private val gson = Gson()

    @JvmStatic val instance: JsonUtil2 get() = this

    @JvmStatic fun toJson(obj: Any?): String = gson.toJson(obj)

    /**
     * Empty or malformed text yields null through the cast to T, so callers must expect null
     * despite the declared type.
     */
    @JvmStatic fun <T> fromJson(json: String?, clazz: Class<T>): T =
        if (json.isNullOrEmpty()) null as T else runCatching { gson.fromJson(json, clazz) }.getOrNull() as T

    @JvmStatic fun <T> fromJsonList(json: String?, clazz: Class<T>): List<T>? =
        if (json.isNullOrEmpty()) null
        else runCatching { gson.fromJson<List<T>>(json, TypeToken.getParameterized(List::class.java, clazz).type) }.getOrNull()
}
