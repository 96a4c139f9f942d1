/*
 * Call record content held as JSON. The secondary constructor writes both user ids, voiceType and
 * both names; a null toUserName is stored as an empty string, so the key is always present.
 * fromJson uses the shared parse helper.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 通话/会议记录消息（类型 16）
 */
@Keep
class ZIMMeetingContent(json: JSONObject) : JsonMessageContent(json) {

    /** 发起方给对方打了一次电话（voiceType 1 为手机呼叫） */
    constructor(fromUserId: String, toUserId: String, voiceType: Int, fromUserName: String = "", toUserName: String? = null) : this(
        JSONObject().put("fromUserId", fromUserId).put("toUserId", toUserId).put("voiceType", voiceType)
            .put("fromUserName", fromUserName).put("toUserName", toUserName ?: ""),
    )

    override fun digest(): String = "[通话]"

    companion object {
        fun fromJson(json: String?): ZIMMeetingContent? = parse("ZIMMeetingContent", json) { ZIMMeetingContent(it) }
    }
}
