/*
 * Contract for rich-text span data that reports its type as a string.
 */
package com.brivitro.framework.zim.ui.chat.richtext

import androidx.annotation.Keep

/**
 * <p>
 * 文字标签复杂属性
 * <p>
 */
@Keep
interface BaseSpanInfo {
    fun getType(): String
}
