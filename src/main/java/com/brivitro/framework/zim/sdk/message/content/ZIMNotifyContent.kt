/*
 * Keeps notification content as JSON. fromJson goes through the shared parse helper tagged with
 * the class name, and the digest is a fixed label.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 通知消息（类型 9）
 */
@Keep
class ZIMNotifyContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[通知]"

    companion object {
        fun fromJson(json: String?): ZIMNotifyContent? = parse("ZIMNotifyContent", json) { ZIMNotifyContent(it) }
    }
}
