/*
 * Keeps shared-link content as JSON. fromJson defers to the shared parse helper under the class
 * name, and the digest never reads the payload.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 链接分享消息（类型 7）
 */
@Keep
class ZIMSharedLinkContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[链接]"

    companion object {
        fun fromJson(json: String?): ZIMSharedLinkContent? = parse("ZIMSharedLinkContent", json) { ZIMSharedLinkContent(it) }
    }
}
