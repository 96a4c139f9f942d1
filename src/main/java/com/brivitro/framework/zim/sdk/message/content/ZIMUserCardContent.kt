/*
 * Holds contact-card content as JSON. Parsing goes through the shared parse helper, and the digest
 * is a constant label independent of the card.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 名片消息（类型 18）
 */
@Keep
class ZIMUserCardContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[个人名片]"

    companion object {
        fun fromJson(json: String?): ZIMUserCardContent? = parse("ZIMUserCardContent", json) { ZIMUserCardContent(it) }
    }
}
