package com.brivitro.zbox.module.common.ping.model

import androidx.annotation.Keep

/** A ping's target user in the form the ping creation page reads (id, name, avatar). */
@Keep
class ZBoxPingCreatRnTargetUserInfo {
    var id: String? = null
    var name: String? = null
    var avatar: String? = null
}
