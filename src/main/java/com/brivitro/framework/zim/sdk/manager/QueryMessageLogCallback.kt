/*
 * Turns the stored message entries returned by a log query into JSON strings for the caller. Each
 * entry's original text is parsed as a JSON object and gets its status, its id as a string and,
 * for chat type 1, a groupId derived from the chat id.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry

internal class QueryMessageLogCallback(
    private val callback: ((List<String>) -> Unit)?
) : (List<MessageInfoEntry>) -> Unit {
    override fun invoke(messages: List<MessageInfoEntry>) {
        ZIMLogger.info("ZIMMessageManager queryMessageLogWithChatId list is ${messages.size}")
        // An empty query still reaches the caller, as an empty list.
        if (messages.isEmpty()) {
            callback?.invoke(emptyList())
            return
        }
        val sList = mutableListOf<String>()
        // Entries whose original text is not a JSON object are skipped
        messages.forEach {
            it.orignText.parseJsonObject()?.let { json ->
                json.put("status", it.messageStatus)
                json.put("msgId", it.messageId.toString())
                // Only chat type 1 gets a groupId field; entries of every other type leave it out.
                if (it.chatType == 1) {
                    json.put("groupId", ChatIdHelper.getContactId(it.chatId))
                }
                sList.add(json.toString())
            }
        }
        callback?.invoke(sList)
    }
}
