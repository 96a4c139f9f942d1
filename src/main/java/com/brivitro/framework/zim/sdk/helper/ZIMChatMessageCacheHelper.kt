/*
 * Each chat id gets a LinkedHashMap on first put. Every put writes the new messages in, then
 * rebuilds the map in sendTime order under that map's own lock.
 */
package com.brivitro.framework.zim.sdk.helper

import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import java.util.concurrent.ConcurrentHashMap

/**
 * 会话消息的内存缓存：按会话存下查到的消息（同一 messageId 只留最新的一份），按发送时间从旧到新。
 */
object ZIMChatMessageCacheHelper {

    private val cache = ConcurrentHashMap<String, LinkedHashMap<Long, MessageInfoEntry>>()

    fun putMessageInfos(chatId: String, list: List<MessageInfoEntry>) {
        val messages = cache.getOrPut(chatId) { LinkedHashMap() }
        synchronized(messages) {
            list.forEach { messages[it.messageId] = it }
            // sortedBy is stable, so messages with equal sendTime keep their current order.
            val sorted = messages.values.sortedBy { it.sendTime }
            messages.clear()
            sorted.forEach { messages[it.messageId] = it }
        }
    }
}
