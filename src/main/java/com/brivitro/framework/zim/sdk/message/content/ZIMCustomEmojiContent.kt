package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 自定义表情消息（类型 22）
 */
@Keep
class ZIMCustomEmojiContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[表情]"

    companion object {
        fun fromJson(json: String?): ZIMCustomEmojiContent? = parse("ZIMCustomEmojiContent", json) { ZIMCustomEmojiContent(it) }
    }
}
