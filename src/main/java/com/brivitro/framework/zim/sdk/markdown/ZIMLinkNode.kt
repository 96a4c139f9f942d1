/*
 * Turns Markdown links into clickable colored text. parse stores each [text](url) match and makes
 * the parent node show only its text. replace can rewrite that stored text afterwards. render,
 * which must follow parse, finds each stored text in order within source and attaches a
 * ZIMLinkSpan that reports its url with the flag false.
 */
package com.brivitro.framework.zim.sdk.markdown

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ReplacementSpan
import com.brivitro.framework.zim.sdk.ZIMLogger
import java.util.regex.Pattern

/**
 * @Description 处理 Markdown 链接 [text](url)
 */
class ZIMLinkNode : MarkdownNode() {

    @JvmField
    val pattern: Pattern = Pattern.compile("\\[([^\\]]*?)\\]\\((.*?)\\)")

    override fun parse(source: String) {
        matchList.clear()
        val matcher = pattern.matcher(source)
        while (matcher.find()) {
            val result = matcher.group()
            val altText = matcher.group(1) ?: ""
            val altUrl = matcher.group(2)?:""

            matchList.add(MarkdownMatch(result, altText, altUrl))
        }
        matchList.forEach {
            parentNode?.replace(it.original, it.text, true)
            if (MarkdownNode.isDebugEnabled()) ZIMLogger.log("ZIMMarkdownNode, parseLink result=${it.text}")
        }
    }

    override fun render(
        context: Context,
        source: String,
        parentSpan: SpannableStringBuilder,
        maxWidth: Int,
        onClick: ((String, Boolean) -> Unit)?,
        refresh: (ReplacementSpan, SpannableStringBuilder) -> Unit
    ) {
        // offset is the absolute position just past the previous span. In "ab cd ab" with two "ab"
        // matches, the first gets 0..2; the second is found at 4 in " cd ab" and placed at 6..8.
        var offset = 0
        var content = source
        matchList.forEach {
            val str = it.text
            val url = it.url
            val start = content.indexOf(str)
            // A text that is not found is skipped without moving offset.
            if (start < 0) return@forEach
            val index = start + offset
            offset = index + str.length
            parentSpan.setSpan(
                ZIMLinkSpan(url, Color.parseColor(ZIMStyle.linkColor)) { link -> onClick?.invoke(link, false) },
                index, offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            content = source.substring(offset)
        }
    }

    override fun replace(oldValue: String, newValue: String, replaceAll: Boolean) {
        // Rewrites the stored display text of every match, so a later render searches source for
        // the rewritten text rather than what parse captured.
        matchList.forEach {
            var content = it.text
            content = if (replaceAll) {
                content.replace(oldValue, newValue)
            } else {
                content.replaceFirst(oldValue, newValue)
            }
            it.text = content
        }
    }

    override fun matches(source: String): Boolean {
        // Empty input returns false without running the regex.
        if (source.isEmpty()) return false
        return pattern.matcher(source).find()
    }
}
