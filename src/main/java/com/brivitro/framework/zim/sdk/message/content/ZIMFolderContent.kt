/*
 * Keeps folder content as JSON. fromJson relies on the shared parse helper with the class name as
 * tag, and the digest never reads the payload.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 文件夹消息（类型 27）
 */
@Keep
class ZIMFolderContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[文件夹]"

    companion object {
        fun fromJson(json: String?): ZIMFolderContent? = parse("ZIMFolderContent", json) { ZIMFolderContent(it) }
    }
}
