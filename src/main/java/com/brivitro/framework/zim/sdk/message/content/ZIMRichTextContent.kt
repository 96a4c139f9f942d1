/*
 * Rich text content over JSON. senderName and replyData read the JSON on each call. replyData is
 * null without a replyData object, and it holds a null messageContentInfo when that inner object
 * is missing; the digest is fixed.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 图文（富文本）消息（类型 11）。
 */
@Keep
class ZIMRichTextContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[图文]"

    /** 发送者名称 */
    fun senderName(): String = json.optString("senderName")

    /** 引用的消息（messageContentInfo 为其内容），没有时为 null */
    val replyData: ReplyData? get() = json.optJSONObject("replyData")?.let { ReplyData(it.optJSONObject("messageContentInfo")) }

    class ReplyData(val messageContentInfo: JSONObject?)

    companion object {
        fun fromJson(json: String?): ZIMRichTextContent? = parse("ZIMRichTextContent", json) { ZIMRichTextContent(it) }
    }
}
