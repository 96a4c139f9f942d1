/*
 * Wraps a merchant action object as given, without copying it; fromJson returns null only for a
 * null input.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 商家消息的 Action部分：原样保留服务端的 JSON。
 */
@Keep
class ZIMMerchantContentAction(val json: JSONObject) {

    companion object {
        fun fromJson(json: JSONObject?): ZIMMerchantContentAction? = json?.let { ZIMMerchantContentAction(it) }
    }
}
