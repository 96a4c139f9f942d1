/*
 * Holds nullable receiver, live and role identifiers as one immutable value.
 */
package com.brivitro.zbox.module.live.config

data class ZboxLiveApplyConnectPopParams(
    val receiverId: String?,
    val liveId: String?,
    val role: String?
)
