package com.brivitro.framework.zim.sdk.message.receive

import androidx.annotation.Keep

/**
 * 题目的一个选项；isSelected 为当前用户是否选了它（提交前由界面改）。
 */
@Keep
data class ZIMFormItemOptionInfo(
    var id: Long = 0L,
    var isSelected: Boolean = false,
)
