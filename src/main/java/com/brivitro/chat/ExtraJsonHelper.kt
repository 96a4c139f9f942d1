package com.brivitro.chat

import org.json.JSONObject

/** Edits the "extra" JSON a search result carries. */
object ExtraJsonHelper {

    /** extra with key set to value (a new object when extra is empty or not JSON). */
    @JvmStatic
    fun putBoolean(extra: String?, key: String, value: Boolean): String {
        val json = runCatching { JSONObject(extra ?: "") }.getOrElse { JSONObject() }
        return json.put(key, value).toString()
    }
}
