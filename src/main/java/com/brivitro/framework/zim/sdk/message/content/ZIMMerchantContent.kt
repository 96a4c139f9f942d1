/*
 * Represents a merchant message made of optional business, header, body, footer and actions parts,
 * each converted to and from JSON by its own fromJson and json members. fromJson builds an
 * instance from a JSON string, and toJsonString writes it back. digest picks a short preview text.
 * The two transient spannable fields are never written by toJsonString.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep

import com.brivitro.framework.zim.network.parseJsonObject

import com.brivitro.framework.zim.sdk.ZIMLogger

/**
 * 商家消息
 *
 */
@Keep
data class ZIMMerchantContent(
    var bgColor: String = "",
    var title: String = "",
    var business: ZIMMerchantContentBusiness? = null,
    var header: ZIMMerchantContentHeader? = null,
    var body: ZIMMerchantContentBody? = null,
    var footer: ZIMMerchantContentFooter? = null,
    var actions: ZIMMerchantContentAction? = null
) : MessageContent() {

    @Transient
    var headerSpannable: CharSequence? = null
    @Transient
    var bodySpannable: CharSequence? = null

    // First non-empty of title, header, body and footer digests
    override fun digest(): String {
        // Title wins even when other parts have text; with an empty title and a header digest of
        // "Sale", "Sale" is returned without consulting body or footer.
        if (title.length > 0) return title
        val headerDigest = header?.digest() ?: ""
        if (headerDigest.length > 0) return headerDigest
        val bodyDigest = body?.digest() ?: ""
        if (bodyDigest.length > 0) return bodyDigest
        val footerDigest = footer?.digest() ?: ""
        if (footerDigest.length > 0) return footerDigest
        return ""
    }

    override fun toJsonString(): String {
        return org.json.JSONObject().apply {
            // putOpt skips a null value, so a missing part produces no key instead of a null
            // entry, while bgColor and title are always present.
            put("bgColor", bgColor); put("title", title); putOpt("business", business?.json); putOpt("header", header?.json)
            putOpt("body", body?.json); putOpt("footer", footer?.json); putOpt("actions", actions?.json)
        }.toString()
    }

    companion object {

        fun fromJson(json: String?): ZIMMerchantContent? {
            if (json == null) return null
            val j = json.parseJsonObject(false)
            // A null parse result means the input was not a usable JSON object, so it is logged
            // and no content is built.
            if (j == null) {
                ZIMLogger.Companion.log("ZIMMerchantContent, fromJson called but not a correct JSON json=${json}")
                return null
            }
            // optString yields "" for absent keys, and optJSONObject yields null for absent or
            // non-object values, which each part's fromJson receives.
            return ZIMMerchantContent(
                bgColor = j.optString("bgColor"),
                title = j.optString("title"),
                business = ZIMMerchantContentBusiness.fromJson(j.optJSONObject("business")),
                header = ZIMMerchantContentHeader.fromJson(j.optJSONObject("header")),
                body = ZIMMerchantContentBody.fromJson(j.optJSONObject("body")),
                footer = ZIMMerchantContentFooter.fromJson(j.optJSONObject("footer")),
                actions = ZIMMerchantContentAction.fromJson(j.optJSONObject("actions"))
            )
        }
    }
}
