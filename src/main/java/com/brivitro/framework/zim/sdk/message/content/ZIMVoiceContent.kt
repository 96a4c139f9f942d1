package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 语音消息（类型 15）
 */
@Keep
class ZIMVoiceContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[语音]"

    companion object {
        fun fromJson(json: String?): ZIMVoiceContent? = parse("ZIMVoiceContent", json) { ZIMVoiceContent(it) }
    }
}
