package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 图文（富文本）消息（类型 11）。
 */
@Keep
class ZIMRichTextContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[图文]"

    companion object {
        fun fromJson(json: String?): ZIMRichTextContent? = parse("ZIMRichTextContent", json) { ZIMRichTextContent(it) }
    }
}
