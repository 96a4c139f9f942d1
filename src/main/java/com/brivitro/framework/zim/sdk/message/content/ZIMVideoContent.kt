package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 视频消息（类型 3）
 */
@Keep
class ZIMVideoContent(json: JSONObject) : JsonMessageContent(json) {

    val name: String get() = json.optString("name")

    /** 时长（秒）与画面宽高 */
    val duration: Int get() = json.optInt("duration")

    val width: Int get() = json.optInt("width")

    val height: Int get() = json.optInt("height")

    /** 视频与封面图的本地路径，上传后去掉 */
    val localPath: String get() = json.optString("localPath")

    val localCoverPath: String get() = json.optString("localCoverPath")

    override fun digest(): String = "[视频]"

    companion object {
        fun fromJson(json: String?): ZIMVideoContent? = parse("ZIMVideoContent", json) { ZIMVideoContent(it) }
    }
}
