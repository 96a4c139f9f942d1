/*
 * Replaces each emoji code that ZIMEmojiManager's pattern finds in a text with an ImageSpan of the
 * matching drawable. getEmojiText wraps a plain string in a SpannableString and delegates to
 * applyEmojiSpans, which can also be run again on the same Spannable.
 */
package com.brivitro.framework.zim.ui.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import com.brivitro.framework.zim.sdk.dpToPx
import com.brivitro.framework.zim.ui.chat.panel.emotion.ZIMEmojiManager

/**
 * 表情文字：文本里的 [微笑] 这类表情码换成表情图（ZIMEmojiManager 的表情），其余文字原样。
 */
object EmojiTextUtil {

    /**
     * @param emojiSize 表情图高度（像素），默认 20dp
     * @param maxWidth 表情图最大宽度（像素），默认不限
     */
    fun getEmojiText(context: Context, text: String, emojiSize: Int = 0, maxWidth: Int = 0): SpannableString {
        val spannable = SpannableString(text)
        applyEmojiSpans(context, spannable, emojiSize, maxWidth)
        return spannable
    }

    /** 在可编辑文本上把表情码换成表情图（已有的表情图不重复加）。 */
    fun applyEmojiSpans(context: Context, text: Spannable, emojiSize: Int = 0, maxWidth: Int = 0) {
        val size = if (emojiSize > 0) emojiSize else context.dpToPx(20f)
        val matcher = ZIMEmojiManager.getPattern().matcher(text)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            // A match already covered by an ImageSpan is skipped, so running this again after each
            // edit does not stack images.
            if (text.getSpans(start, end, ImageSpan::class.java).isNotEmpty()) continue
            // Codes with no drawable stay as plain text.
            val drawable = ZIMEmojiManager.getDrawableByText(context, matcher.group()) ?: continue
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            // The width keeps the drawable's aspect ratio at the target height: size 60 with a
            // 40x20 drawable gives 120. An unknown intrinsic size falls back to a square.
            var width = if (intrinsicWidth > 0 && intrinsicHeight > 0) size * intrinsicWidth / intrinsicHeight else size
            // A maxWidth of 0 disables the cap. With maxWidth 100, the 120 above is cut to 100
            // while the height stays 60, so the image is squeezed.
            if (maxWidth in 1 until width) width = maxWidth
            drawable.setBounds(0, 0, width, size)
            text.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
