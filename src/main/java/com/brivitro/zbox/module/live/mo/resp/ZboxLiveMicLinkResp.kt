/*
 * Holds nullable currentTime and expireTime Long values, which as a data class compare by value.
 */
package com.brivitro.zbox.module.live.mo.resp

data class ZboxLiveMicLinkResp(
    val currentTime: Long?,
    val expireTime: Long?
)
