package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 文件消息（类型 6）
 */
@Keep
class ZIMFileContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[文件]"

    companion object {
        fun fromJson(json: String?): ZIMFileContent? = parse("ZIMFileContent", json) { ZIMFileContent(it) }
    }
}
