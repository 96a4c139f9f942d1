/*
 * Pairs an optional list of MentionSpan values with an optional Spannable.
 */
package com.brivitro.framework.zim.sdk.message.content

import android.text.Spannable
import androidx.annotation.Keep
import com.brivitro.framework.zim.sdk.model.MentionSpan

@Keep
data class ZIMRichTextListInfo(
    var originContent: List<MentionSpan>? = null,
    var content: Spannable? = null
)
