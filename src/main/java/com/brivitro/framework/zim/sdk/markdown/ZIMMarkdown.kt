/*
 * Turns markdown into a one-line plain-text digest.
 */
package com.brivitro.framework.zim.sdk.markdown

/**
 * markdown 文本工具。
 */
object ZIMMarkdown {

    /**
     * Images are replaced before links, because the link pattern would otherwise match inside
     * them. E.g. "**Hi** [a](u)\n![p](x)" gives "Hi a [图片]".
     */
    private val image = Regex("!\\[([^\\]]*)]\\([^)]*\\)")
    private val link = Regex("\\[([^\\]]*)]\\([^)]*\\)")
    private val linePrefix = Regex("(?m)^\\s{0,3}(#{1,6}\\s+|>\\s?|[-*+]\\s+|\\d+\\.\\s+)")
    private val marks = Regex("(\\*\\*|__|~~|`|\\*|_)")

    /** 摘要：去掉 markdown 标记后的文字，图片记为 [图片]，多行并为一行。 */
    fun getDigest(markdown: String?): String {
        if (markdown.isNullOrEmpty()) return ""
        return markdown
            .replace(image, "[图片]")
            .replace(link, "$1")
            .replace(linePrefix, "")
            .replace(marks, "")
            .lines().map { it.trim() }.filter { it.isNotEmpty() }
            .joinToString(" ")
    }
}
