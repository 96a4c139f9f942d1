/*
 * Holds a merchant business object by reference. fromJson yields null only when handed null;
 * otherwise it wraps the object directly.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 商家消息的 Business部分：原样保留服务端的 JSON。
 */
@Keep
class ZIMMerchantContentBusiness(val json: JSONObject) {

    companion object {
        fun fromJson(json: JSONObject?): ZIMMerchantContentBusiness? = json?.let { ZIMMerchantContentBusiness(it) }
    }
}
