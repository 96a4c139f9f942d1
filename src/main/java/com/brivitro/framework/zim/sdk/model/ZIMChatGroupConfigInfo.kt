/*
 * Holds one user's conversation-group settings and the ordered group list. fromJson rebuilds it
 * with Gson and returns null for null, empty or unparsable text; the add, remove, rename and sort
 * methods change this same instance's chatGroups or its items in place.
 */
package com.brivitro.framework.zim.sdk.model

import androidx.annotation.Keep
import com.google.gson.Gson

/**
 * 用户的会话分组配置：是否启用分组、已读会话折叠时间（分钟）、outMessage 开关与分组列表（按用户排好的顺序）。
 */
@Keep
class ZIMChatGroupConfigInfo(
    var enableChatGroup: Boolean = false,
    var conversationTime: Long = 0,
    var outMessage: Boolean = false,
    var chatGroups: MutableList<ZIMChatGroupInfo> = mutableListOf(),
) {
    companion object {
        /** 没有配置时的预置分组：服务端未给出前没有 */
        fun getPreferentialChatGroups(): List<ZIMChatGroupInfo> = emptyList()

        /** 存下的 JSON；为空或解析不了时为 null */
        fun fromJson(json: String?): ZIMChatGroupConfigInfo? =
            if (json.isNullOrEmpty()) null else runCatching { Gson().fromJson(json, ZIMChatGroupConfigInfo::class.java) }.getOrNull()
    }

    fun isCustomChatGroup(chatGroupId: String): Boolean =
        chatGroups.any { it.chatGroupId == chatGroupId && it.isCustomChatGroup() }

    /** 加入分组；同一 id 已有时替换 */
    fun addChatGroup(info: ZIMChatGroupInfo) {
        val index = chatGroups.indexOfFirst { it.chatGroupId == info.chatGroupId }
        // Replacing in place keeps the group's position in the list, and only the first entry with
        // that id is replaced.
        if (index >= 0) chatGroups[index] = info else chatGroups.add(info)
    }

    fun removeChatGroup(chatGroupId: String) {
        chatGroups.removeAll { it.chatGroupId == chatGroupId }
    }

    fun updateChatGroup(chatGroupId: String, chatGroupName: String) {
        chatGroups.filter { it.chatGroupId == chatGroupId }.forEach { it.chatGroupName = chatGroupName }
    }

    /** 按逗号分隔的 id 排序；不在其中的分组排在后面，保持原来的先后 */
    fun sortingChatGroup(chatGroupIds: String) {
        val order = chatGroupIds.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        // sortBy is stable: with ids "b, a" and groups [a, c, b], the keys are 1, MAX_VALUE and 0,
        // giving [b, a, c]; blank entries in the id string are dropped.
        chatGroups.sortBy { order.indexOf(it.chatGroupId).let { i -> if (i < 0) Int.MAX_VALUE else i } }
    }
}
