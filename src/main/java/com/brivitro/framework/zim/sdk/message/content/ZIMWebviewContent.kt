/*
 * Keeps web-card content as JSON. fromJson relies on the shared parse helper with the class name
 * as tag, and the digest is a fixed label.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 网页卡片消息（类型 17）
 */
@Keep
class ZIMWebviewContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[卡片]"

    companion object {
        fun fromJson(json: String?): ZIMWebviewContent? = parse("ZIMWebviewContent", json) { ZIMWebviewContent(it) }
    }
}
