/*
 * Wraps a mutable list of ZIMOcrImageTextItem entries, and @Keep preserves the class through
 * shrinking.
 */
package com.brivitro.framework.zim.ui.chat.ocr.model

import androidx.annotation.Keep

@Keep
data class ZIMOcrImageText(var imageTexts: MutableList<ZIMOcrImageTextItem>) {
}
