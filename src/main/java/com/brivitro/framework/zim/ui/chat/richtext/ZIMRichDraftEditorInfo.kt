package com.brivitro.framework.zim.ui.chat.richtext

import androidx.annotation.Keep

/**
 * <p>
 * 草稿数据信息
 * <p>
 */
@Keep
data class ZIMRichDraftEditorInfo(
    var type: String? = null,
    var context: String? = null,
    var image: ZIMRichTextImageInfo? = null,
    var video: ZIMRichTextVideoInfo? = null,

    /**
     * 添加@人的数据
     */
    var atText: ZIMRichTextAtInfo? = null
)
