package com.brivitro.framework.zim.sdk.model

import androidx.annotation.Keep

/**
 * 会话顶部的分类标签：名称、手机端打开的地址；isMessagetab 为消息本身的标签（不打开页面）。
 */
@Keep
data class ZIMChatTabInfo(
    var chatTabName: String? = null,
    var mobileLinkUrl: String? = null,
    var isMessagetab: Boolean = false,
)
