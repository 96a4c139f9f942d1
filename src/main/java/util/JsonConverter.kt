package util

import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

/** 对象与 JSON 互转（Gson 按字段名）。 */
object JsonConverter {

    private val gson = Gson()

    @JvmStatic
    fun toJsonArray(list: List<*>?): JSONArray = JSONArray(gson.toJson(list ?: emptyList<Any>()))

    @JvmStatic
    fun toJsonObject(any: Any): JSONObject = JSONObject(gson.toJson(any))

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)

    /** any (a JSON value or an object) as an instance of clazz. */
    @JvmStatic
    fun <T> convert(any: Any?, clazz: Class<T>): T =
        gson.fromJson(if (any is JSONArray || any is JSONObject) any.toString() else gson.toJson(any), clazz)
}
