/*
 * Custom emoji content whose getters read name, url, width and height from the backing JSON on
 * every access, so a missing key reads as an empty string or 0. getImageSize passes those sizes as
 * floats to ImageSizeReader.
 */
package com.brivitro.framework.zim.sdk.message.content

import android.content.Context
import android.graphics.Point
import androidx.annotation.Keep
import imageutil.ImageSizeReader
import org.json.JSONObject

/**
 * 自定义表情消息（类型 22）
 */
@Keep
class ZIMCustomEmojiContent(json: JSONObject) : JsonMessageContent(json) {

    override fun digest(): String = "[表情]"

    val name: String get() = json.optString("name")

    /** 图片的云盘资源 id */
    val url: String get() = json.optString("url")

    val width: Int get() = json.optInt("width")

    val height: Int get() = json.optInt("height")

    /** 显示尺寸：宽高等比缩放到不超过屏幕宽度的一半 */
    fun getImageSize(context: Context): Point =
        ImageSizeReader.computeDisplaySize(context, width.toFloat(), height.toFloat())

    companion object {
        fun fromJson(json: String?): ZIMCustomEmojiContent? = parse("ZIMCustomEmojiContent", json) { ZIMCustomEmojiContent(it) }
    }
}
