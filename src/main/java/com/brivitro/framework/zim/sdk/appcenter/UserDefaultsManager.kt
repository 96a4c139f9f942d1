/*
 * Reads and writes string lists as JSON array text in the named SharedPreferences file, using the
 * context from AppContextHolder.
 */
package com.brivitro.framework.zim.sdk.appcenter

import android.content.Context
import appcontext.AppContextHolder
import org.json.JSONArray

/**
 * 按分区（SharedPreferences 名）存取的本地值；字符串列表存为 JSON 数组文本。
 */
object UserDefaultsManager {

    private fun preferences(suiteName: String) =
        AppContextHolder.getContext().getSharedPreferences(suiteName, Context.MODE_PRIVATE)

    /** 存下的字符串列表；没有或读不了时为 defaultValue */
    @Suppress("UNCHECKED_CAST")
    fun <T> getStringArrayParameterValue(key: String, suiteName: String, defaultValue: List<T>?): List<T>? {
        // A missing key or unparsable text gives defaultValue. Stored ["a",1] reads back as "a"
        // and "1", since getString converts each element.
        val text = preferences(suiteName).getString(key, null) ?: return defaultValue
        return try {
            val array = JSONArray(text)
            (0 until array.length()).map { array.getString(it) as T }
        } catch (e: Exception) {
            defaultValue
        }
    }

    fun setStringArrayValue(key: String, list: List<String>, suiteName: String) {
        // Overwrites any earlier list under the same key.
        preferences(suiteName).edit().putString(key, JSONArray(list).toString()).apply()
    }
}
