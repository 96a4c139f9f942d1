/*
 * Gif message content: digest gives a fixed label, serialization returns the stored content string
 * as-is.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep

/**
 *
 * gif自定义消息
 */
@Keep
data class ZIMGifContent(
    var content: String = ""
) : MessageContent() {
    override fun digest(): String {
        return "[表情]"
    }

    override fun toJsonString(): String {
        return this.content
    }
}
