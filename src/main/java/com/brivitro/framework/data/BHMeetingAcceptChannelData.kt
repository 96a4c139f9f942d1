/*
 * Pairs a nullable password with a nullable rtcType; neither has a default, so callers must pass
 * both, even as null.
 */
package com.brivitro.framework.data

data class BHMeetingAcceptChannelData(
    val password: String?, // 密码
    val rtcType: String?
)
