/*
 * Response data returned when a live session starts.
 */
package com.brivitro.zbox.module.live.mo.resp

data class ZboxLiveStartResp(
    val liveId: String?,
    val channelId: String?,
    val uid: String?,
    val token: String?,
    val liveStartTime: Long = 0,
    val currentTime: Long = 0
)
