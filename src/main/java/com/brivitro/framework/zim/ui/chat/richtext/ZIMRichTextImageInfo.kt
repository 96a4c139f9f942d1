/*
 * Wraps an image path as a rich-text span that reports the image span type.
 */
package com.brivitro.framework.zim.ui.chat.richtext

import androidx.annotation.Keep

@Keep
data class ZIMRichTextImageInfo(
    val path: String,
) : BaseSpanInfo {
    override fun getType(): String {
        return ZIMRichTextSpanType.image();
    }
}
