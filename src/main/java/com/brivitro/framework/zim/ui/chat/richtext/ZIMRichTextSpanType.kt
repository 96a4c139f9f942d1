/*
 * Exposes the span type strings through functions; at() and atType() return the same value, so
 * either matches an at span.
 */
package com.brivitro.framework.zim.ui.chat.richtext

/**
 * 富文本各段的类型（MentionSpan.type 与草稿的 type）。
 */
object ZIMRichTextSpanType {
    private const val TEXT = "text"
    private const val AT = "at"
    private const val IMAGE = "image"
    private const val VIDEO = "video"

    fun text(): String = TEXT

    fun at(): String = AT

    /** 与 at() 相同：@人的段落 */
    fun atType(): String = AT

    fun image(): String = IMAGE

    fun video(): String = VIDEO
}
