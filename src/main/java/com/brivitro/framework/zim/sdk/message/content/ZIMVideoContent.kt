/*
 * Video content whose getters and setters all read and write one backing JSON object, so values
 * set before sending are the ones read back later. The no-argument constructor starts from an
 * empty object for an outgoing video. Missing keys read as 0 or an empty string, and fromJson uses
 * the shared parse helper.
 */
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

    /** An empty video content, filled through the setters (a video about to be sent). */
    constructor() : this(JSONObject())

    fun setName(value: String) { json.put("name", value) }

    /**
     * The value is stored as a Long but read back through optInt by duration.
     */
    fun setDuration(value: Long) { json.put("duration", value) }

    fun setWidth(value: Int) { json.put("width", value) }

    fun setHeight(value: Int) { json.put("height", value) }

    /**
     * No property in this class reads size back.
     */
    fun setSize(value: Long) { json.put("size", value) }

    fun setLocalPath(value: String) { json.put("localPath", value) }

    fun setLocalCoverPath(value: String) { json.put("localCoverPath", value) }

    fun setVideo_type(value: String) { json.put("video_type", value) }

    companion object {
        fun fromJson(json: String?): ZIMVideoContent? = parse("ZIMVideoContent", json) { ZIMVideoContent(it) }
    }
}
