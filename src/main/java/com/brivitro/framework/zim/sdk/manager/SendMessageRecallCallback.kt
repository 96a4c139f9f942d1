/*
 * Completes a recall of messageId in chatId. When a message is returned, the chat manager marks
 * the original as recalled using the returned sender id, name and extra params. The caller's
 * callback then runs, and after it a notification with messageId and the extra params is posted.
 * Without a returned message only the log and the callback run, whatever e is.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry

/**
 * sendMessageRecallWithChatId 的结果回调
 */
internal class SendMessageRecallCallback(
    
    private val chatId: String,
    
    private val messageId: Long,
    
    private val callback: ((MessageInfoEntry?, ZIMApiException?) -> Unit)?
) : (MessageInfoEntry?, ZIMApiException?) -> Unit {
    
    fun onMessageRecalled(newMessage: MessageInfoEntry?, e: ZIMApiException?) {
        // 如果返回了消息，更新消息为撤回消息
        if (newMessage != null) {
            // The local recall depends only on newMessage being non-null, not on e being null.
            ZIMSDK.chatManager().recallMessage(
                chatId, 
                newMessage.senderId, 
                newMessage.senderName ?: "",
                messageId, 
                newMessage.extraParamsInfo.extraParams
            )
        }
        
        ZIMLogger.log("ZIMCenterManager sendMessageRecallWithChatId called ${if (e != null) "failure" else "success"}")
        // This runs between the local recall and the notification, so the caller is told before
        // the notification is posted.
        callback?.invoke(newMessage, e)
        
        // 如果返回了消息，发送通知
        if (newMessage != null) {
            val param = HashMap<String, Any?>()
            param["messageId"] = messageId
            param["extraParams"] = newMessage.extraParamsInfo.extraParams
            ZIMSDK.notificationCenter().postNotification("kZIMNotificationNameMessageMyselfRecall", param)
        }
    }

    override fun invoke(newMessage: MessageInfoEntry?, e: ZIMApiException?) {
        onMessageRecalled(newMessage, e)
    }
}
