package com.brivitro.framework.zim.sdk.message.receive

import androidx.annotation.Keep

/**
 * 表单（投票）：scene 0 为投票；items 为题目。lastUpdateTime 为取到本表单的时间（本地缓存据此判断是否过期）。
 */
@Keep
data class ZIMFormInfo(
    var formId: Long = 0L,
    var scene: Int = 0,
    var items: List<ZIMFormItemInfo>? = null,
    var lastUpdateTime: Long = System.currentTimeMillis(),
)
