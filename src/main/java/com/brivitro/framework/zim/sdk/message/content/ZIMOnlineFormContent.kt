/*
 * Holds online-form content as raw JSON. Parsing is left to the shared parse helper, and the
 * digest is constant whatever the payload.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 在线表单消息（类型 30）
 */
@Keep
class ZIMOnlineFormContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[在线表单]"

    companion object {
        fun fromJson(json: String?): ZIMOnlineFormContent? = parse("ZIMOnlineFormContent", json) { ZIMOnlineFormContent(it) }
    }
}
