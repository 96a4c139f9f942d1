package com.brivitro.framework.zim.sdk.model

import androidx.annotation.Keep

/**
 * 一个用户允许的沟通方式：发消息、打电话、音视频会议、网络电话。默认全部允许。
 */
@Keep
data class ZIMPermission(
    var message: Boolean = true,
    var call: Boolean = true,
    var rtc: Boolean = true,
    var voip: Boolean = true,
) {
    companion object {
        fun default(): ZIMPermission = ZIMPermission()
    }
}
