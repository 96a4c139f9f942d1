/*
 * Collects elapsed times in milliseconds for steps of a Wi-Fi authorization. wifiId defaults to
 * the creation time, and recordPingIntranet measures from it. The other record methods measure
 * from the mark set by currentTime(), so it must be called first; otherwise they subtract 0 and
 * store the raw clock.
 */
package com.brivitro.framework.model

import androidx.annotation.Keep

@Keep
data class ZBoxPointAuthWifiInfo(
    var wifiId: Long = System.currentTimeMillis(),
    var currentTime: Long = 0,
    // 连接内网的时间
    var pingIntranet: Long = 0,
    // 解密的时间
    var decode: Long = 0,
    // 获取IP的时间
    var getIP: Long = 0,
    // 获取当前WIFI的permission的时间
    var permission: Long = 0,
    // auth_wifi接口调用时长
    var authWifi: Long = 0,
    // ping 10.9 的时间
    var ping109: Long = 0,
    // ping baidu 的时间
    var pingBaidu: Long = 0
) {

    fun currentTime() {
        currentTime = System.currentTimeMillis()
    }

    fun recordPingIntranet() {
        pingIntranet = System.currentTimeMillis() - wifiId
    }

    fun decode() {
        decode = System.currentTimeMillis() - currentTime
    }

    fun recordIPTime() {
        getIP = System.currentTimeMillis() - currentTime
    }


    fun recordPermission() {
        permission = System.currentTimeMillis() - currentTime
    }

    fun recordAuthWifi() {
        authWifi = System.currentTimeMillis() - currentTime
    }
}
