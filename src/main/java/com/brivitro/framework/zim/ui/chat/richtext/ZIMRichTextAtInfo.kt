/*
 * Wraps a nullable mention span as the @ rich-text span; isLineFeed sits outside the constructor,
 * so equals and copy ignore it.
 */
package com.brivitro.framework.zim.ui.chat.richtext

import androidx.annotation.Keep
import com.brivitro.framework.zim.sdk.model.MentionSpan

/**
 * <p>
 * AT人信息
 * <p>
 */
@Keep
data class ZIMRichTextAtInfo(
    val spanInfo: MentionSpan?,

    ) : BaseSpanInfo {
    override fun getType(): String {
        return ZIMRichTextSpanType.atType()
    }

    var isLineFeed = false
}
