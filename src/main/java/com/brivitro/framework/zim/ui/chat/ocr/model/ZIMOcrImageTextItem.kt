/*
 * Wraps one mutable text string; equality and hashing follow its current value.
 */
package com.brivitro.framework.zim.ui.chat.ocr.model

import androidx.annotation.Keep

@Keep
data class ZIMOcrImageTextItem(var text: String)
