/*
 * Holds a nullable, mutable list of LiveInfos entries as a single response.
 */
package com.brivitro.zbox.module.live.mo.resp

data class ZboxLiveRunTimeResp(
    var liveInfos: MutableList<LiveInfos>?
)
