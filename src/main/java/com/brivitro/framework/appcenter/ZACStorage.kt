/*
 * Reads and writes cached text by key in one private preferences file; getString returns
 * defaultValue when the key is absent.
 */
package com.brivitro.framework.appcenter

import android.content.Context

/**
 * 应用中心本地缓存: key-value text kept in the app's private preferences.
 */
class ZACStorage(context: Context) {
    private val preferences = context.getSharedPreferences("zbox_app_center", Context.MODE_PRIVATE)

    fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    fun putString(key: String, value: String) {
        // apply() writes to disk in the background, but the new value is visible to the next
        // getString at once.
        preferences.edit().putString(key, value).apply()
    }
}
