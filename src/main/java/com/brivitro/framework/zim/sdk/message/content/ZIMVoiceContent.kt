/*
 * Voice content read from JSON. id, name, duration and size default to 0 or "" when absent, and
 * localPath turns an empty or missing value into null, so callers can test it with a null check.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
class ZIMVoiceContent(json: JSONObject) : JsonMessageContent(json) {

    /** 云盘上的资源 id（上传前为 0） */
    val id: Long get() = json.optLong("id")

    val name: String get() = json.optString("name")

    /** 时长（秒）与字节数 */
    val duration: Int get() = json.optInt("duration")

    val size: Long get() = json.optLong("size")

    /** 录音的本地路径，上传后去掉 */
    val localPath: String? get() = json.optString("localPath").ifEmpty { null }

    override fun digest(): String = "[语音]"

    companion object {
        fun fromJson(json: String?): ZIMVoiceContent? = parse("ZIMVoiceContent", json) { ZIMVoiceContent(it) }
    }
}
