package com.brivitro.framework.zim.sdk.model

import androidx.annotation.Keep

/**
 * 图文（富文本）内容的一段：type 为段落类型（ZIMRichTextSpanType：文字、@人、图片、视频），text 为显示文字；
 * @人时 attrs 带被@成员的 userId（type "1" 表示@的是用户）。
 */
@Keep
data class MentionSpan(
    var type: String? = null,
    var text: String? = null,
    var attrs: Attrs? = null,
) {
    @Keep
    data class Attrs(
        var type: String? = null,
        var userId: String? = null,
    )
}
