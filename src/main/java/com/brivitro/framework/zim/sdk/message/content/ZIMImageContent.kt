/*
 * Holds an image message's metadata, turns it into a JSON string and back, and computes display
 * sizes from the stored width and height. Writing and reading take separate paths: toJsonString
 * builds the object field by field with org.json, while fromJson hands the whole string to
 * JsonParser.
 */
package com.brivitro.framework.zim.sdk.message.content

import android.content.Context
import android.graphics.Point

import androidx.annotation.Keep

import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.dpToPx

import org.json.JSONObject

import imageutil.ImageSizeReader

import json.JsonParser

@Keep
data class ZIMImageContent(
    var name: String = "",
    var width: Float = 0f,
    var height: Float = 0f,
    var size: Long = 0L,
    var id: Long = 0L,
    var md5: String? = null,
    var editor: Boolean = false,
    var preview: Boolean = false,
    var localPath: String? = null // 本地图片路径
) : MessageContent() {
    override fun digest(): String {
        return "[图片]"
    }

    /**
     * localPath is never written here, so it does not appear in the produced JSON string.
     */
    override fun toJsonString(): String {
        val json = JSONObject()
        json.put("name", name)
        json.put("width", width)
        json.put("height", height)
        json.put("size", size)
        json.put("id", id)
        // A null md5 leaves the key out, because JSONObject.put with a null value removes that
        // mapping.
        json.put("md5", md5)
        json.put("editor", editor)
        json.put("preview", preview)
        return json.toString()
    }

    fun getImageSize(context: Context): Point {
        return ImageSizeReader.computeDisplaySize(context, width, height)
    }

    fun getSmallImageSize(context: Context): Point {
        // The small image size is limited by 280 converted for this context
        val newSize: Int = context.dpToPx(280f)
        return ImageSizeReader.computeDisplaySize(context, width, height, newSize = newSize)
    }

    companion object {
        fun fromJson(json: String?): ZIMImageContent? {
            // Null input returns null without logging, unlike a string the parser cannot turn into
            // an object.
            if(json == null) {
                return null
            }
            // When JsonParser yields null, the raw string is logged and null is returned instead
            // of throwing.
            return JsonParser.fromJson(json, ZIMImageContent::class.java)?: kotlin.run {
                ZIMLogger.log("ZIMImageContent, fromJson called but not Object json=$json")
                null
            }
        }

    }


}
