/*
 * Stores code-snippet content as raw JSON. Parsing goes through the shared parse helper under the
 * class name, and the digest is constant.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 代码消息（类型 24）
 */
@Keep
class ZIMCodeContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[代码]"

    companion object {
        fun fromJson(json: String?): ZIMCodeContent? = parse("ZIMCodeContent", json) { ZIMCodeContent(it) }
    }
}
