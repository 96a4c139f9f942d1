/*
 * Wraps a markdown card header's JSON object and hands that same object back from toJSONObject;
 * fromJson builds one only when parseJsonObject yields an object.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import com.brivitro.framework.zim.network.parseJsonObject
import org.json.JSONObject

/**
 * markdown 卡片的头部：原样保留服务端的 JSON。
 */
@Keep
class MarkDownHeader(private val json: JSONObject) {

    fun toJSONObject(): JSONObject = json

    companion object {
        /** 空串或不是 JSON 对象时为 null。 */
        fun fromJson(json: String?): MarkDownHeader? = json.parseJsonObject(false)?.let { MarkDownHeader(it) }
    }
}
