/*
 * Parses a markdown template action and its item list from a JSON string and writes it back as a
 * JSONObject. fromJson builds and numbers the items through MarkDownActionItem, and toJSONObject
 * serialises each item in list order.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.sdk.ZIMLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * markdown 消息模板 action 模型
 */
@Keep
data class MarkDownAction(
    var type: String? = null, // 类型
    var title: String? = null, // 标题
    var linkUrl: String? = null, // 跳转链接
    var color: String? = null, // 颜色
    var list: List<MarkDownActionItem> = emptyList() // 列表
) {

    companion object {

        fun fromJson(json: String?): MarkDownAction? {
            // Null or empty input returns null without logging; only text that fails to parse is
            // logged.
            if (json == null || json.isEmpty()) {
                return null
            }
            val jsonObject = json.parseJsonObject()
            if (jsonObject == null) {
                ZIMLogger.log("MarkDownAction, fromJson called but not a correct JSON json=$json")
                return null
            }
            val actionItems = mutableListOf<MarkDownActionItem>()
            val actionArray = jsonObject.optJSONArray("list")
            if (null != actionArray && actionArray.length() > 0) {
                val length = actionArray.length()
                for (j in 0 until length) {
                    val actionItem = actionArray.optJSONObject(j)
                    val item = MarkDownActionItem.fromJson(actionItem)
                    if (item != null) {
                        // 需要给一个初始默认值
                        item.actionId = j
                        actionItems.add(item)
                    }
                }
            }
            // optString gives an empty string for a missing key, so these fields are never null
            // after parsing.
            return MarkDownAction(
                type = jsonObject.optString("type"),
                title = jsonObject.optString("title"),
                linkUrl = jsonObject.optString("linkUrl"),
                color = jsonObject.optString("color"),
                list = actionItems
            )
        }
    }

    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {
        val actionArray = JSONArray()
        list.forEach {
            actionArray.put(it.toJSONObject())
        }
        // putOpt skips null values, so null fields are left out, but list is always written, as an
        // empty array when there are no items.
        return JSONObject().apply {
            putOpt("type", type)
            putOpt("title", title)
            putOpt("linkUrl", linkUrl)
            putOpt("color", color)
            putOpt("list", actionArray)
        }
    }
}
