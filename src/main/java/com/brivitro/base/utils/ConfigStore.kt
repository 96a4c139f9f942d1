package com.brivitro.base.utils

import com.alibaba.fastjson.JSONObject

/** The app config in effect (see [ConfigHelper]): values by key. */
object ConfigStore {
    @Volatile
    private var values = JSONObject()

    @JvmStatic fun load(config: JSONObject) {
        values = config
    }

    @JvmStatic fun getString(key: String): String = values[key]?.let { if (it is String) it else it.toString() } ?: ""

    /** The help centre's address ("help_center_url"); "" when the config has none. */
    @JvmStatic fun getHelpCenterUrl(): String = getString("help_center_url")

    /** The chat page's address ("chat_url"); "" when the config has none. */
    @JvmStatic fun getChatUrl(): String = getString("chat_url")

    /** The call history page's address ("call_history_url"); "" when the config has none. */
    @JvmStatic fun getCallHistoryUrl(): String = getString("call_history_url")

    @JvmStatic fun getBoolean(key: String): Boolean = values.getBooleanValue(key)
}
