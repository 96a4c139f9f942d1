package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep

/**
 *
 * 审批发起人信息
 */
@Keep
data class ZIMAuditSenderBean(
    var name: String? = null,// 发起人
    var avatar: String? = null,// 发起人头像
    var link: String? = null// 审批链接
)
