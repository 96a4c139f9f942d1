/*
 * Turns the active connection into a label through the deprecated NetworkInfo API.
 */
package com.brivitro.framework.data

import android.content.Context
import android.net.ConnectivityManager

/**
 * 当前网络类型的文字：WiFI、移动网络的类型名、无网络，或未知状态。
 */
object NetworkType {

    const val WIFI = "WiFI"
    const val NONE = "无网络"
    const val UNKNOWN = "未知状态"

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getType(context: Context?): String {
        // A missing context, or a service that is not a ConnectivityManager, gives UNKNOWN rather
        // than NONE.
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return UNKNOWN
        val info = cm.activeNetworkInfo
        if (info == null || !info.isConnected) return NONE
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> WIFI
            // Mobile uses the subtype name; when that is null or empty the label falls back to
            // WWAN.
            ConnectivityManager.TYPE_MOBILE -> info.subtypeName?.takeIf { it.isNotEmpty() } ?: "WWAN"
            else -> UNKNOWN
        }
    }
}
