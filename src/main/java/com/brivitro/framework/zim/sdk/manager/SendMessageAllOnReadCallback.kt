/*
 * After a mark-all-read request for one chat, local state changes only on success. The unread
 * count becomes 0, the read message id becomes msgId, and an all-read notification carrying chatId
 * is posted. The caller's callback runs last, with the error or null.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK

/**
 * sendMessageAllOnReadWithChatId 的结果回调
 */
internal class SendMessageAllOnReadCallback(
    
    private val chatId: String,
    
    private val msgId: Long,
    
    private val callback: Function1<ZIMApiException?, Unit>?
) : (ZIMApiException?) -> Unit {
    
    fun onAllOnReadResult(e: ZIMApiException?) {
        // 如果没有错误，更新本地会话和消息的已读状态并发出通知
        if (null == e) {
            // On failure none of the three steps run, leaving local read state untouched.
            ZIMSDK.chatManager().updateUnreadCount(chatId, 0)

            ZIMSDK.chatManager().updateReadMessageId(chatId, msgId)

            ZIMSDK.notificationCenter().postNotification("kZIMNotificationNameMessageAllOnRead", chatId)
            
        }
        
        ZIMLogger.log("ZIMCenterManager sendMessageAllOnReadWithChatId called ${if (e != null) "failure" else "success"}")
        callback?.invoke(e)
    }

    override fun invoke(e: ZIMApiException?) {
        onAllOnReadResult(e)
    }
}
