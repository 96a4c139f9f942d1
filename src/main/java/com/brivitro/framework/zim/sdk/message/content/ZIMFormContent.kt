/*
 * Keeps vote or form content as raw JSON. Parsing is delegated to the shared parse helper, and the
 * digest is a constant label.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 投票/表单消息（类型 29）
 */
@Keep
class ZIMFormContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[投票]"

    companion object {
        fun fromJson(json: String?): ZIMFormContent? = parse("ZIMFormContent", json) { ZIMFormContent(it) }
    }
}
