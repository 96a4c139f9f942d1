/*
 * Wraps one private SharedPreferences file named zim_storage, which every ZIMStorage instance
 * shares. Writes go through apply, so they update memory at once and reach disk in the background.
 */
package com.brivitro.framework.zim.sdk

import android.content.Context

/**
 * SDK 的本地键值存储（SharedPreferences "zim_storage"）。
 */
class ZIMStorage(context: Context) {

    private val preferences = context.getSharedPreferences("zim_storage", Context.MODE_PRIVATE)

    fun getString(key: String, defaultValue: String): String = preferences.getString(key, defaultValue) ?: defaultValue

    /**
     * Passing null removes the key, as SharedPreferences.Editor does.
     */
    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }
}
