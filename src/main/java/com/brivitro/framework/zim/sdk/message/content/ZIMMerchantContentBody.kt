/*
 * Wraps a merchant body object without copying it. digest falls back from title to text:
 * {"text":"hi"} gives "hi", and an object with neither key gives "".
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 商家消息的 Body部分：原样保留服务端的 JSON。
 */
@Keep
class ZIMMerchantContentBody(val json: JSONObject) {

    /** 摘要：该部分的标题，没有时为文字。 */
    fun digest(): String = json.optString("title").ifEmpty { json.optString("text") }

    companion object {
        fun fromJson(json: JSONObject?): ZIMMerchantContentBody? = json?.let { ZIMMerchantContentBody(it) }
    }
}
