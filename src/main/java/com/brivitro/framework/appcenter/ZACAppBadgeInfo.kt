package com.brivitro.framework.appcenter

import androidx.annotation.Keep
import com.google.gson.Gson
import java.lang.reflect.Type
import com.google.gson.reflect.TypeToken

/**
 * 角标信息: the badge (count) and its type for an app (appId/appKey) or a business (bizId).
 */
@Keep
data class ZACAppBadgeInfo(
    var appId: String? = null,
    var appKey: String? = null,
    var bizId: String? = null,
    var badge: Int = 0,
    var type: Int = 1
) {
    companion object {
        /** A JSON array of badges; empty or unreadable text gives an empty list. */
        fun parseList(json: String?): List<ZACAppBadgeInfo> = parseJsonList(json, object : TypeToken<List<ZACAppBadgeInfo>>() {}.type)
    }
}

/** A JSON array of the given list type; empty or unreadable text gives an empty list. */
internal fun <T> parseJsonList(json: String?, type: Type): List<T> {
    if (json.isNullOrEmpty()) {
        return emptyList()
    }
    return try {
        Gson().fromJson<List<T>>(json, type) ?: emptyList()
    } catch (e: Exception) {
        e.printStackTrace()
        emptyList()
    }
}
