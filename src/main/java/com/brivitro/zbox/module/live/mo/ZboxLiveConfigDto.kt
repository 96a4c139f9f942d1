package com.brivitro.zbox.module.live.mo

/** A live stream's watch range as the gateway keeps it (its configs): the groups or the member ids that may watch. */
class ZboxLiveConfigDto {
    var groups: List<String>? = null
    var members: List<String>? = null
}
