/*
 * Holds a socket server address, user id, token and validity times, and derives a wss connect URL,
 * the first comma-separated token part, and an expiry check from them.
 */
package com.brivitro.framework.zim.core

import androidx.annotation.Keep
import preference.PreferenceStore

/**
 * Socket token信息
 */
@Keep
data class ZIMTokenInfo(
    var ip: String = "",
    var port: String = "",
    var userId: String = "",
    var token: String = "",
    var startTime: Long = 0L,
    var expireTime: Long = 0L
) {

    /**
     * 获取Socket链接
     */
    fun getConnectUrl(biz: String): String {
        // im业务优先使用配置的Socket IP
        val socketIp = if (biz == "im") {
            // For biz "im" a non-empty stored SocketIpForTencent replaces ip; any other biz, or an
            // empty stored value, falls back to ip.
            PreferenceStore.getString("com.brivitro.im.configs", "SocketIpForTencent", "")
        } else {
            ""
        }
        return "wss://${socketIp.takeIf { it.isNotEmpty() } ?: ip}:$port/ws?userId=$userId&token=$token&biz=$biz"
    }

    /**
     * 获取主token
     */
    fun getMainToken(): String {
        if (token.isEmpty()){
            return ""
        }

        val split = token.split(",")
        if (split.isEmpty()){
            return ""
        }

        // For token "a,b" this returns "a"; a token without commas is returned whole.
        return split.first()
    }

    /**
     * 判断Token是否过期
     */
    fun isTokenExpired(): Boolean {
        // Expired once time since startTime exceeds expireTime less ten minutes, e.g. expireTime 3600000
        // reports expired after 3000000.
        return System.currentTimeMillis() - startTime > expireTime - 10 * 60 * 1000L
    }
}
