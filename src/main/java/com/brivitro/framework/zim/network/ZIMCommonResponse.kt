package com.brivitro.framework.zim.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * 云盘接口的应答：业务码 code（"SUCCESS" 为成功）、说明 message、数据 data（原样的 JSON 文本，无数据时为 null）。
 */
class ZIMCommonResponse(val code: String, val message: String?, val data: String?) {

    /** data 按 JSON 转成对象，没有或转换失败时为 null */
    inline fun <reified T> dataToObj(): T? = try {
        if (data == null) null else Gson().fromJson<T>(data, object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        null
    }

    /** data 的原文（字符串数据带着引号） */
    fun dataToStr(): String? = data

    /** data 为 JSON 对象（markdown 消息内容）时的文本，否则为 null */
    fun dataToMarkdown(): String? = data.parseJsonObject(false)?.toString()

    companion object {
        /** 解析应答 JSON，不是 JSON 对象时为 null */
        fun parse(response: String?): ZIMCommonResponse? {
            val json = response.parseJsonObject(false) ?: return null
            val data = if (json.isNull("data")) null else JSONObject.wrap(json.opt("data"))?.let {
                if (it is String) GsonBuilder().disableHtmlEscaping().create().toJson(it) else it.toString()
            }
            return ZIMCommonResponse(json.optString("code"), json.optStringOrNull("message"), data)
        }
    }
}
