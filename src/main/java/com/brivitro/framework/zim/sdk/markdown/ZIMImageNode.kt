/*
 * Turns Markdown image syntax into inline images. parse collects each ![alt](url) match into
 * matchList and makes the parent node show only its alt text. render must run after parse: it
 * covers each alt text in source with a sized placeholder span. Once the loader returns a bitmap,
 * the refresh callback swaps that placeholder for a scaled, clickable image.
 */
package com.brivitro.framework.zim.sdk.markdown

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.text.style.ReplacementSpan
import android.view.View
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import imageinfo.ImageSizeReader
import util.DensityUtil
import utils.FileUtils
import java.util.regex.Pattern
import kotlin.math.min

/**
 * @Description 处理 Markdown 图片 ![alt](url)
 */
class ZIMImageNode : MarkdownNode() {

    @JvmField
    val pattern: Pattern = Pattern.compile("""!\[(.*?)\]\((.+?)\)""")

    override fun parse(source: String) {
        matchList.clear()
        val matcher = pattern.matcher(source)
        var index = 0
        while (matcher.find()) {
            val result = matcher.group()
            // The counter advances on every match, not only on empty alts, so an empty alt in the
            // second image becomes [图片1].
            var altText = matcher.group(1) ?: ""
            if (altText.isEmpty()) {
                altText = "[图片$index]"
            }
            index += 1
            val altUrl = matcher.group(2) ?: ""
            matchList.add(MarkdownMatch(result, altText, altUrl))
        }
        matchList.forEach {
            // Every occurrence of the same markup is replaced in the parent at once; render later
            // locates each copy of the alt text separately.
            parentNode?.replace(it.original, it.text, true)
            if (MarkdownNode.isDebugEnabled()) ZIMLogger.log("ZIMMarkdownNode, parseImage result=${it.text}")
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
        // Remembers, per alt text, where the next search starts, so two images with the same alt
        // text land on successive occurrences instead of both on the first.
        val searchFrom = HashMap<String, Int>()
        matchList.forEach {
            val str = it.text
            val url = it.url
            // Each occurrence of the same text receives its own placeholder span, in order.
            val start = source.indexOf(str, searchFrom[str] ?: 0)
            // Text not present in source gets no span and triggers no image load.
            if (start < 0) return@forEach
            searchFrom[str] = start + str.length
            var span: ImagePlaceholderSpan? = null
            val maxHeight = DensityUtil.getScreenHeight()
            //解析图片的宽高 防止瞬移
            val file = ZIMSDK.imageLoader.getCachePath(url)
            if (FileUtils.isFileExists(file)) {
                val point = ImageSizeReader.getImageSize(file)
                // A zero dimension from the cached file skips sizing and falls through to the
                // default placeholder.
                if (point.x != 0 && point.y != 0) {
                    // Scales to maxWidth while keeping the aspect ratio: a cached 2000x1000 image
                    // with maxWidth 500 gives ratio 4 and height 250, capped at the screen height.
                    val ratio = point.x.toDouble() / maxWidth
                    val reHeight = min((point.y / ratio).toInt(), maxHeight)
                    val color = Color.parseColor(ZIMStyle.imagePlaceholderColor)
                    span = ImagePlaceholderSpan(maxWidth, reHeight, color)
                }
            }
            // Without a usable cached size, the placeholder is a maxWidth square, so the height
            // can change when the real image arrives.
            if (span == null) {
                val color = Color.parseColor(ZIMStyle.imagePlaceholderColor)
                span = ImagePlaceholderSpan(maxWidth, maxWidth, color)
            }
            parentSpan.setSpan(span, start, start + str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The callback may run after render has returned; span is captured so refresh knows
            // which placeholder to swap.
            ZIMSDK.imageLoader.load(context, url) { bitmap: Bitmap? ->
                // 图片加载完成后按宽度等比缩放, 替换占位
                if (bitmap == null || bitmap.width == 0) return@load
                // Same proportional scaling as the placeholder; the zero-width guard above keeps
                // this division defined.
                val height = min((bitmap.height / (bitmap.width.toDouble() / maxWidth)).toInt(), maxHeight)
                val drawable = BitmapDrawable(context.resources, bitmap)
                drawable.setBounds(0, 0, maxWidth, height)
                val imageText = SpannableStringBuilder(str)
                imageText.setSpan(ImageSpan(drawable), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                imageText.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // true marks an image tap; ZIMLinkNode passes false for links.
                        onClick?.invoke(url, true)
                    }
                }, 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                span?.let { placeholder -> refresh(placeholder, imageText) }
            }
        }

    }

    override fun replace(oldValue: String, newValue: String, replaceAll: Boolean) {

    }

    override fun matches(source: String): Boolean {
        // Empty input returns false without running the regex.
        if (source.isEmpty()) return false
        return pattern.matcher(source).find()
    }

}
