package com.brivitro.framework.zrn.bean

import org.json.JSONObject

/**
 * How a React Native page's screen looks when opened: status bar text dark or light, status bar
 * drawn under (immersive), and the title bar's background color (0: the container's default).
 * Carried as JSON in the container's router URL (ZRNActivity.buildUrl).
 */
class OpenOption {
    private var statusBarDarkMode = false
    private var immersiveStatusBar = false
    private var titleBarBackgroundColor = 0

    fun isStatusBarDarkMode(): Boolean = statusBarDarkMode

    fun isImmersiveStatusBar(): Boolean = immersiveStatusBar

    fun getTitleBarBackgroundColor(): Int = titleBarBackgroundColor

    fun toJson(): String = JSONObject()
        .put("statusBarDarkMode", statusBarDarkMode)
        .put("immersiveStatusBar", immersiveStatusBar)
        .put("titleBarBackgroundColor", titleBarBackgroundColor)
        .toString()

    override fun toString(): String = toJson()

    companion object {
        /** null for an empty or unreadable text. */
        @JvmStatic
        fun fromJson(json: String?): OpenOption? {
            if (json.isNullOrEmpty()) {
                return null
            }
            return try {
                val obj = JSONObject(json)
                OpenOption().apply {
                    statusBarDarkMode = obj.optBoolean("statusBarDarkMode")
                    immersiveStatusBar = obj.optBoolean("immersiveStatusBar")
                    titleBarBackgroundColor = obj.optInt("titleBarBackgroundColor")
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
