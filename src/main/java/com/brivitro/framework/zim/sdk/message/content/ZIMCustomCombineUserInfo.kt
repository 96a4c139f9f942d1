package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep

/**
 *
 * 合并会话人员、数量
 *
 * @property senderId String
 * @property senderName String?
 * @property senderAvatar String?
 * @property count Int
 */
@Keep
data class ZIMCustomCombineUserInfo(
    var senderId: String = "",
    var senderName: String? = null,
    var senderAvatar: String? = null,
    var count: Int = 1
)
