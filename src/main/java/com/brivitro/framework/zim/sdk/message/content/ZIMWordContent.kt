/*
 * Plain-text content whose copy text, digest and JSON form all return the raw string unchanged,
 * with no JSON wrapping.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep

@Keep
data class ZIMWordContent(var content: String = "") : MessageContent() {
    override fun copyText(): String {
        return content
    }

    override fun digest(): String {
        return content
    }

    override fun toJsonString(): String {
        return content
    }

    /**
     * Declared in the class body, so neither this nor plus takes part in equals, hashCode or copy.
     */
    @Transient
    var fullEmojiPair: Pair<Boolean, Int>? = null

    @Transient
    var plus = false
}
