/*
 * Every send result, success or failure, first refreshes the chat from the message and puts the
 * message into the message cache. For chatType 0 messages sent by the current user, it also
 * updates recent contacts. Only then does it run the wrapped callback. The class is itself the
 * function type it wraps, so it can be passed where a plain send callback is expected.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.helper.ZIMChatMessageCacheHelper

/**
 * sendMessage 的结果回调
 */
internal class MessageSentCallback(
    
    private val callback: ((MessageInfoEntry, ZIMApiException?) -> Unit)?
) : (MessageInfoEntry, ZIMApiException?) -> Unit {
    
    fun onMessageSent(message: MessageInfoEntry, e: ZIMApiException?) {
        ZIMLogger.log("ZIMCenterManager sendMessage called  ${if (e != null) "but failure" else "and success"}")
        
        // 更新消息信息
        ZIMSDK.chatManager().updateChatWithMessage(message)
        // 送到缓存中
        ZIMChatMessageCacheHelper.addMessageInfo(message)
        // chatType 为 0 且由自己发送的消息
        if (message.chatType == 0 && message.isSendByMe) {
            // The recent-contact update takes the value from getRealChatId rather than the raw
            // chatId.
            val chatIdPair = ChatIdHelper.getRealChatId(message.chatId)
            ZIMSDK.contactManager().updateRecentContact(chatIdPair)
        }
        
        // This runs last, so the caller sees chat, cache and contact state already updated. A null
        // callback only skips this step.
        callback?.invoke(message, e)
    }

    override fun invoke(message: MessageInfoEntry, e: ZIMApiException?) {
        onMessageSent(message, e)
    }
}
