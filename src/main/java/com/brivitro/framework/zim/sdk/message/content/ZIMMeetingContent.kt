package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 通话/会议记录消息（类型 16）
 */
@Keep
class ZIMMeetingContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[通话]"

    companion object {
        fun fromJson(json: String?): ZIMMeetingContent? = parse("ZIMMeetingContent", json) { ZIMMeetingContent(it) }
    }
}
