/*
 * Keeps approval content as JSON. fromJson defers to the shared parse helper, tagged with the
 * class name, and digest is a fixed label.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 审批消息（类型 8）
 */
@Keep
class ZIMAuditContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[审批]"

    companion object {
        fun fromJson(json: String?): ZIMAuditContent? = parse("ZIMAuditContent", json) { ZIMAuditContent(it) }
    }
}
