/*
 * Converts between the rich text editor's segments and the MentionSpan JSON sent out.
 * convertRichText maps each segment to a MentionSpan and hands the JSON from JsonParser to the
 * callback. formatContent pretty-prints such JSON for logs.
 */
package com.brivitro.framework.zim.ui.util

import android.content.Context
import com.brivitro.framework.zim.sdk.model.MentionSpan
import com.brivitro.framework.zim.ui.chat.richtext.ZIMRichEditorInfo
import com.brivitro.framework.zim.ui.chat.richtext.ZIMRichTextAtInfo
import com.brivitro.framework.zim.ui.chat.richtext.ZIMRichTextSpanType
import json.JsonParser
import org.json.JSONArray
import org.json.JSONException

/**
 * 富文本编辑内容与对外的格式（MentionSpan 列表的 JSON）之间的转换。
 */
object ZIMRichTextUtil {

    /** 日志用：JSON 数组缩进排版，不是 JSON 数组的原样返回 */
    fun formatContent(content: String?): String {
        return try {
            // toString(2) indents by two spaces. Content that does not parse as a JSON array is
            // returned unchanged, with null turned into an empty string.
            JSONArray(content.orEmpty()).toString(2)
        } catch (e: JSONException) {
            content.orEmpty()
        }
    }

    /** 编辑内容转为 MentionSpan 列表的 JSON 交给 callback：文字段为 text，@人段为其插入时的段落；其他段不输出 */
    @Suppress("UNUSED_PARAMETER")
    fun convertRichText(context: Context, richTextContext: List<ZIMRichEditorInfo>?, callback: (String) -> Unit) {
        val spans = richTextContext.orEmpty().mapNotNull { info ->
            when (info.type) {
                ZIMRichTextSpanType.text() -> MentionSpan(ZIMRichTextSpanType.text(), info.textContext)
                // An at segment reuses the MentionSpan stored when the mention was inserted, which
                // keeps its member attrs. A segment without a ZIMRichTextAtInfo is dropped.
                ZIMRichTextSpanType.at() -> (info.baseSpanInfo as? ZIMRichTextAtInfo)?.spanInfo
                else -> null
            }
        }
        callback(JsonParser.toJson(spans))
    }
}
