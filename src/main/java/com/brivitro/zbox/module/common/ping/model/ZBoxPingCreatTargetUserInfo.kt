package com.brivitro.zbox.module.common.ping.model

import androidx.annotation.Keep

/** A user picked as a ping's target, as the member picker gives it. */
@Keep
class ZBoxPingCreatTargetUserInfo {
    var userId: String? = null
    var trueName: String? = null
    var avatar: String? = null
}
