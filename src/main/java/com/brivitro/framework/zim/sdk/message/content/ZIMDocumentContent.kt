/*
 * Keeps document content as JSON, parsed by the shared parse helper under its class name. The
 * digest is a fixed label that ignores the payload.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 文档消息（类型 25）
 */
@Keep
class ZIMDocumentContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[文档]"

    companion object {
        fun fromJson(json: String?): ZIMDocumentContent? = parse("ZIMDocumentContent", json) { ZIMDocumentContent(it) }
    }
}
