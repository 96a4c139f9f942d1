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
}
