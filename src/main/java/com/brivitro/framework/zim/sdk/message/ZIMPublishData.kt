package com.brivitro.framework.zim.sdk.message

import androidx.annotation.Keep

/**
 * @Description 消息属性
 */
@Keep
data class ZIMPublishData(
    var messageType: Int = -1,//消息类型
    var result : String = "",
)
