/*
 * File content backed by JSON. The extra constructor writes fileName, and writes the resource id
 * under "url" as a number rather than a string; the digest is constant.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 文件消息（类型 6）
 */
@Keep
class ZIMFileContent(json: JSONObject) : JsonMessageContent(json) {

    /** 云盘文件（资源 id 为 url）的文件消息内容 */
    constructor(fileName: String, url: Long) : this(JSONObject().put("fileName", fileName).put("url", url))

    override fun digest(): String = "[文件]"

    companion object {
        fun fromJson(json: String?): ZIMFileContent? = parse("ZIMFileContent", json) { ZIMFileContent(it) }
    }
}
