/*
 * Finishes a message send by first clearing the entry's link-parsing flag, then taking either a
 * failure or a success path. On failure it posts the send-failure notification with the entry and
 * the error, then passes both to the callback. On success it may refresh the stored conversation,
 * posts the send-success notification with the entry, and calls back with no error.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.parseLongOrDefault
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry

internal class SendMessageCallback(
    private val callback: ((MessageInfoEntry?, ZIMApiException?) -> Unit)?,
    private val manager: ZIMMessageManager
) : (MessageInfoEntry, ZIMApiException?) -> Unit {
    override fun invoke(message: MessageInfoEntry, error: ZIMApiException?) {
        message.parsingMessageLink = false
        if (error != null) {
            ZIMLogger.error("ZIMMessageManager send called but failure message=${error.msg}")
            ZIMSDK.notificationCenter().postNotification(
                "kZIMNotificationNameMessageSendFailure",
                hashMapOf(
                    "messageInfoEntry" to message,
                    "error" to error
                )
            )
            callback?.invoke(message, error)
            // Returning here keeps a failed send from updating the conversation or posting the
            // success notification.
            return
        }
        val chatMessageId = message.conversationId.parseLongOrDefault()
        // A non-positive id skips the conversation update, but the success notification and the
        // callback below still run.
        if (chatMessageId > 0) {
            manager.messageDaoUtil()
                ?.updateConversation(chatMessageId, SendMessageDaoCallback(manager, chatMessageId))
        }
        ZIMSDK.notificationCenter().postNotification(
            "kZIMNotificationNameMessageSendSuccess",
            message
        )
        callback?.invoke(message, null)
    }
}
