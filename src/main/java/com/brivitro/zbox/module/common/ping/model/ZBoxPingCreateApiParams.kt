/*
 * Holds create-question request fields: required content, priority defaulting to 0, remind type
 * defaulting to "0".
 */
package com.brivitro.zbox.module.common.ping.model

import androidx.annotation.Keep

/**
 * 创建问题接口参数
 */
@Keep
data class ZBoxPingCreateApiParams(val content: String, var priority: Int = 0, var remindType: String = "0") {
    var targetTeamId: String? = null
    var targetUserIds: List<String>? = null
}
