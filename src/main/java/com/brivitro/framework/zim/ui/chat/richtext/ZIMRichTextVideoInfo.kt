/*
 * Wraps a video's path and id as a rich-text span that reports the video span type.
 */
package com.brivitro.framework.zim.ui.chat.richtext

import androidx.annotation.Keep

@Keep
data class ZIMRichTextVideoInfo(
    val path: String,
    val id: String, // 视频的ID
) : BaseSpanInfo {
    override fun getType(): String {
        return ZIMRichTextSpanType.video();
    }
}
