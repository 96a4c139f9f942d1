/*
 * Pairs a nullable list of live infos with a Long total.
 */
package com.brivitro.zbox.module.live.mo.resp

data class ZboxLiveGroupListResp(
    /* 直播信息 实体列表 */
    var liveInfos: List<LiveInfo>?,
    var total: Long?,
)
