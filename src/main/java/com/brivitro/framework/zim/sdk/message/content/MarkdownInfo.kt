/*
 * Pairs raw markdown with its rendered text. It also collects image content to splice over
 * placeholder spans in that text, plus a flag marking rendering as done.
 */
package com.brivitro.framework.zim.sdk.message.content

import android.text.SpannableStringBuilder
import android.text.style.ReplacementSpan
import androidx.annotation.Keep

/**
 * Markdown 信息体
 */
@Keep
data class MarkdownInfo(
    // 原始 markdown，未进行转换的 markdown
    var originMarkdown: String? = null,
    // 转换后的 markdown
    var markdown: CharSequence? = null,
) {

    /**
     * These are declared in the class body, so they are left out of equals, hashCode, copy and
     * toString.
     */
    private var renderCompleted = false
    private val imageSpanMap = mutableMapOf<ReplacementSpan, SpannableStringBuilder>()

    fun clearImageSpanMap() {
        imageSpanMap.clear()
    }

    fun putImageSpan(placeSpan: ReplacementSpan, imageSpan: SpannableStringBuilder) {
        imageSpanMap[placeSpan] = imageSpan
    }

    /**
     * Works only when markdown is a SpannableStringBuilder, editing it in place. Placeholders no
     * longer attached (start or end -1) are skipped, and it returns true if at least one was
     * replaced.
     */
    fun replaceImageSpan(): Boolean {
        var hasReplaceSpan = false
        val stringBuilder = markdown as? SpannableStringBuilder
        if (stringBuilder != null) {
            imageSpanMap.forEach { (span, builder) ->
                val spanStart = stringBuilder.getSpanStart(span)
                val spanEnd = stringBuilder.getSpanEnd(span)
                if (spanStart != -1 && spanEnd != -1) {
                    stringBuilder.replace(spanStart, spanEnd, builder)
                    hasReplaceSpan = true
                }
            }
        }
        return hasReplaceSpan
    }


    fun getRenderCompleted() = renderCompleted

    fun setRenderCompleted(renderCompleted: Boolean) {
        this.renderCompleted = renderCompleted
    }

}
