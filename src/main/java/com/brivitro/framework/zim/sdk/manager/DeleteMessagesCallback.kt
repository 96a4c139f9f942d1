/*
 * Handles the list of messages that a delete call returns for one chat, and updates the chat
 * manager. A non-empty list removes just those messages from the chat. An empty list clears all of
 * the chat's messages.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.ZIMLogger

internal class DeleteMessagesCallback(
    private val chatId: String,
    private val manager: ZIMChatManager,
    private val chatInfo: ChatInfoEntry
) : (List<MessageInfoEntry>) -> Unit {
    override fun invoke(messages: List<MessageInfoEntry>) {
        // Logs the chat id and the returned list size before acting on the result.
        ZIMLogger.log("ZIMChatManager deleteMessages called chatId=$chatId return list size is ${messages.size}")
        if (messages.isNotEmpty()) {
            manager.removeMessages(chatInfo, messages.toMutableList())
        } else {
            manager.clearMessages(chatInfo)
        }
    }
}
