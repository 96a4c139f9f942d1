/*
 * Holds one piece of recognized text with its measured width, optional styled span, start and end
 * indexes, selection flag, and default and selected colors as hex strings.
 */
package com.brivitro.framework.zim.ui.chat.ocr.model

import android.text.SpannableStringBuilder
import androidx.annotation.Keep

@Keep
data class OcrTextInfo(var text: String = "",
                       var textWidth: Int = 0,
                       var ocrImageSpanner:SpannableStringBuilder? = null,
                       var startIndex: Int = 0,
                       var endIndex: Int = 0,
                       var isSelected: Boolean = false,
                       var defaultColor:String = "#f7f7f7",
                       var selectColor:String  = "#c2e8d3") {
}
