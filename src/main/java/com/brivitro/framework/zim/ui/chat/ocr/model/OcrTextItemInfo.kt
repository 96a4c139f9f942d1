/*
 * Pairs a text string with a selection flag and an optional TextView and styled span, and only the
 * text has to be given.
 */
package com.brivitro.framework.zim.ui.chat.ocr.model

import android.text.SpannableStringBuilder
import android.widget.TextView
import androidx.annotation.Keep

/**
 * Since it is a data class, equals and hashCode also compare the TextView and span.
 */
@Keep
data class OcrTextItemInfo(var text: String,
                           var isSelected: Boolean = false,
                           var textView: TextView? = null,
                           var ocrImageSpanner:SpannableStringBuilder? = null) {
}
