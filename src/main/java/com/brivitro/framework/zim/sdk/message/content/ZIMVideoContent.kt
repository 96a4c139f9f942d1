package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 视频消息（类型 3）
 */
@Keep
class ZIMVideoContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[视频]"

    companion object {
        fun fromJson(json: String?): ZIMVideoContent? = parse("ZIMVideoContent", json) { ZIMVideoContent(it) }
    }
}
