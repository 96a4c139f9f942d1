/*
 * Holds cloud-drive file content as JSON. The digest is a constant label, so previews never depend
 * on the payload, and fromJson uses the shared parse helper.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 云盘文件消息（类型 12）
 */
@Keep
class ZIMCloudFileContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[云盘文件]"

    companion object {
        fun fromJson(json: String?): ZIMCloudFileContent? = parse("ZIMCloudFileContent", json) { ZIMCloudFileContent(it) }
    }
}
