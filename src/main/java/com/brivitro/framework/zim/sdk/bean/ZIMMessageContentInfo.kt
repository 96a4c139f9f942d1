/*
 * Holds a message's raw text, its integer type and an optional parsed MessageContent, and gives
 * them value equality over all three fields.
 */
package com.brivitro.framework.zim.sdk.bean

import androidx.annotation.Keep
import com.brivitro.framework.zim.sdk.message.content.MessageContent

@Keep
data class ZIMMessageContentInfo(
        var originContent: String = "",
        var messageType: Int = 0,
        var content: MessageContent? = null
) {
    override fun toString(): String {
        return "ZIMMessageContentInfo(originContent=$originContent, messageType=$messageType, content=$content)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZIMMessageContentInfo) return false

        if (originContent != other.originContent) return false
        if (messageType != other.messageType) return false
        if (content != other.content) return false

        return true
    }

    /**
     * The hash mixes the fields with multiplier 31, and a null content adds 0, so it agrees with
     * equals on the same three fields.
     */
    override fun hashCode(): Int {
        var result = originContent.hashCode()
        result = 31 * result + messageType
        result = 31 * result + (content?.hashCode() ?: 0)
        return result
    }
}
