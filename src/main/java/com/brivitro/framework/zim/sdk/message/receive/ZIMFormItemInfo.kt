package com.brivitro.framework.zim.sdk.message.receive

import androidx.annotation.Keep

/**
 * 表单的一道题及其选项。
 */
@Keep
data class ZIMFormItemInfo(
    var formItemId: Long = 0L,
    var itemOptions: List<ZIMFormItemOptionInfo>? = null,
)
