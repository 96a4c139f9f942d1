package com.brivitro.zbox.module.main.home

import androidx.annotation.Keep
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray

/** One tab of the home screen's bottom bar. */
@Keep
data class ZBoxHomeTabInfo(
    var tabId: String = "",
    var name: String = ""
) {
    companion object {
        /** The tabs of a cached list (JSON array), or none. */
        @JvmStatic
        fun fromJson(json: String?): List<ZBoxHomeTabInfo> =
            if (json.isNullOrEmpty()) emptyList()
            else runCatching { JSON.parseArray(json, ZBoxHomeTabInfo::class.java) }.getOrNull() ?: emptyList()

        /** The tabs of the server's "items" array. */
        @JvmStatic
        fun fromJsonArray(array: JSONArray?): List<ZBoxHomeTabInfo> =
            array?.toJavaList(ZBoxHomeTabInfo::class.java)?.filter { it.tabId.isNotEmpty() } ?: emptyList()

        /** The tabs before the server has given any. */
        @JvmStatic
        fun defaultTabInfos(): List<ZBoxHomeTabInfo> = listOf(
            ZBoxHomeTabInfo("message", "消息"),
            ZBoxHomeTabInfo("contact", "通讯录"),
            ZBoxHomeTabInfo("work", "工作台"),
            ZBoxHomeTabInfo("cooperation", "协作"),
            ZBoxHomeTabInfo("news", "资讯")
        )
    }
}
