package com.brivitro.framework.zim.sdk.message.receive

import androidx.annotation.Keep

/**
 * 一条提交记录：谁在哪道题选了哪个选项。
 */
@Keep
data class ZIMFormRecordInfo(
    var id: Long = 0L,
    var formId: Long = 0L,
    var formItemId: Long = 0L,
    var formItemOptionId: Long = 0L,
    var senderId: String = "",
    var senderName: String = "",
)
