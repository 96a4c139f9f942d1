package com.brivitro.zbox.module.live.mo

/** A member picked for a live stream's watch range. */
class ZboxLiveSelectMemberMo {
    var id: String? = null
}
