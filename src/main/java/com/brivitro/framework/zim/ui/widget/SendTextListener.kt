/*
 * Serves as a mention-list callback: each invocation turns the spans into JSON and passes that
 * string to the owning panel's send listener.
 */
package com.brivitro.framework.zim.ui.widget

import json.JsonParser
import logging.Logger2

internal class SendTextListener(private val owner: ZIMRichTextEditPanelLayout) : (List<com.brivitro.framework.zim.sdk.model.MentionSpan>) -> Unit {
    fun emitFormattedText(value: List<com.brivitro.framework.zim.sdk.model.MentionSpan>) {
        Logger2.log("副文本对外输出格式数据 ${JsonParser.toJson(value)}")
        // When the owner has no listener set, the call only writes the log line.
        owner.mOnSendClickListener?.invoke(JsonParser.toJson(value))
    }

    override fun invoke(mentions: List<com.brivitro.framework.zim.sdk.model.MentionSpan>) = emitFormattedText(mentions)

}
