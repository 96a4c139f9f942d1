package com.brivitro.zbox.module.live.mo.resp

/**
 * 直播响应类
 */
data class ZboxLiveCreateResp(val liveId: String?)
