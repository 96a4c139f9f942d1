/*
 * Base for message contents that carry a JSON object; subclasses build themselves through parse
 * and serialize back to that same object.
 */
package com.brivitro.framework.zim.sdk.message.content

import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.sdk.ZIMLogger
import org.json.JSONObject

/**
 * 以 JSON 对象为内容的消息（卡片、文件、名片等）：原样保存服务端给出的 JSON，摘要为固定的类型标签。
 */
abstract class JsonMessageContent(val json: JSONObject) : MessageContent() {

    /**
     * Edits made to json show up in the serialized text.
     */
    override fun toJsonString(): String = json.toString()

    companion object {
        /** null 或不是 JSON 对象时为 null（并记日志）。 */
        internal fun <T : JsonMessageContent> parse(name: String, content: String?, create: (JSONObject) -> T): T? {
            // A null content returns null without logging; only invalid JSON is logged.
            if (content == null) return null
            val json = content.parseJsonObject(false) ?: return null.also {
                ZIMLogger.log("$name, fromJson called but not a correct JSON json=$content")
            }
            return create(json)
        }
    }
}
