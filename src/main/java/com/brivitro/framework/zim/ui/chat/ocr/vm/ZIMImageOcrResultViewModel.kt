/*
 * Breaks a queue of words into lines no wider than maxWidth, measuring each word with a TextPaint.
 * layoutText takes one word per recursive call and stores each finished line in lines, with its
 * SpannableStringBuilder at the same index in spanBuilders.
 */
package com.brivitro.framework.zim.ui.chat.ocr.vm

import android.graphics.Color
import android.graphics.Rect
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import com.brivitro.framework.zim.ui.base.ZIMUIViewModel
import com.brivitro.framework.zim.ui.chat.ocr.model.OcrTextInfo
import java.util.LinkedList
import spans.OcrTextColorSpan
import spans.OcrTextInfoSpan

class ZIMImageOcrResultViewModel : ZIMUIViewModel() {

    private val currentLine = ArrayList<OcrTextInfo>()

    val lines = ArrayList<ArrayList<OcrTextInfo>>()
    val spanBuilders = ArrayList<SpannableStringBuilder>()

    /**
     * With 0, every word lands on its own line, since each word's width is at least the added 60.
     */
    var maxWidth = 0
    /**
     * Holds every measured word followed by a space; a wrapped word is appended again on retry, so
     * offsets stay aligned with startIndex.
     */
    var accumulatedText: String = ""

    /**
     * 创建文本单元
     * @param ocrTextInfo OcrTextInfo
     * @return SpannableString
     */
    private fun createTextSpan(ocrTextInfo: OcrTextInfo): SpannableString {
        val spannableString = SpannableString(ocrTextInfo.text)
        val foregroundSpan = OcrTextColorSpan(Color.parseColor(ocrTextInfo.defaultColor))
        spannableString.setSpan(OcrTextInfoSpan(ocrTextInfo), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(foregroundSpan, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * 创建空格单元
     * @return SpannableString
     */
    private fun createSpaceSpan(): SpannableString {
        val spannableString = SpannableString(" ")
        val backgroundColorSpan = BackgroundColorSpan(Color.WHITE)
        spannableString.setSpan(backgroundColorSpan, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * startIndex must equal accumulatedText.length, e.g. 0 with an empty accumulatedText, so only
     * the newly appended word is measured.
     */
    fun layoutText(queue: LinkedList<String>, ocrImageSpanner: SpannableStringBuilder, paint: TextPaint, startIndex: Int) {
        // An empty queue ends the recursion, keeping the last line only if its builder is
        // non-empty.
        val text = queue.poll() ?: run {
            if (ocrImageSpanner.isNotEmpty()) {
                lines.add(ArrayList(currentLine))
                spanBuilders.add(ocrImageSpanner)
            }
            return
        }

        val ocrTextInfo = OcrTextInfo(text).apply { this.ocrImageSpanner = ocrImageSpanner }

        val space = createSpaceSpan()
        val wordSpan = createTextSpan(ocrTextInfo)

        var intEndIdx = startIndex + text.length
        accumulatedText = "$accumulatedText$text "

        // 获取当前文本单元在累加文本中的宽度
        val lineRect = Rect()
        paint.getTextBounds(accumulatedText, startIndex, intEndIdx, lineRect)
        ocrTextInfo.textWidth = lineRect.width() + 60

        // 当前行宽度从当前文本单元宽度开始累加
        var lineWidth = ocrTextInfo.textWidth

        // 计算当前行拼接文本单元长度的累计宽度
        var tmpLineEndIdx = 0
        // tmpLineEndIdx becomes this word's start offset in the builder, counting one space per
        // earlier word: after "foo" and "ba" it is 4 + 3 = 7.
        currentLine.forEach {
            tmpLineEndIdx += (it.text.length + space.length)
            lineWidth += it.textWidth
        }

        // 如果累加宽度大于最大宽度，换行
        if (lineWidth > maxWidth && currentLine.isNotEmpty()) {
            lines.add(ArrayList(currentLine))
            currentLine.clear()
            spanBuilders.add(ocrImageSpanner)

            // 换行后重试该单词
            queue.add(0, text)
            return layoutText(queue, SpannableStringBuilder(), paint, ++intEndIdx)
        }

        ocrImageSpanner.append(wordSpan)
        ocrImageSpanner.append(space)

        ocrTextInfo.startIndex = tmpLineEndIdx
        ocrTextInfo.endIndex = tmpLineEndIdx + ocrTextInfo.text.length
        currentLine.add(ocrTextInfo)
        return layoutText(queue, ocrImageSpanner, paint, ++intEndIdx)
    }

    override fun onCleared() {
        super.onCleared()
        currentLine.clear()
        spanBuilders.clear()
    }

}
