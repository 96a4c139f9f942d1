/*
 * Holds which ways of contacting one user are open; the constructor and default() both give all
 * four true and messageAllowed false.
 */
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
    /** 当前用户另获准给他发消息（message 为 false 时仍可发） */
    var messageAllowed: Boolean = false,
) {
    /**
     * Either flag opens messaging: message false with messageAllowed true still returns true.
     */
    fun hasMessagePermission(): Boolean = message || messageAllowed

    companion object {
        fun default(): ZIMPermission = ZIMPermission()
    }
}
