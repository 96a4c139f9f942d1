package com.brivitro.framework.zim.ui.chat.richtext

import androidx.annotation.Keep

/**
 * <p>
 * 编辑器内容数据
 * <p>
 */
@Keep
data class ZIMRichEditorInfo(
    /**
     * 当前行类型
     */
    var type: String? = null,

    /**
     * 是否换行
     */
    var isLineFeed: Boolean = false,

    /**
     * 文本数据
     */
    var textContext: String? = null,

    /**
     * 复杂属性数据
     */
    var baseSpanInfo: BaseSpanInfo? = null,
)
