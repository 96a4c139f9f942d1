/*
 * Filters a page of query results down to messages that are not recalled and that mention the
 * current user. It then hands the filtered list, the unchanged isEnd flag and the error to the
 * wrapped callback.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry

/**
 * queryMessageForAtMeWithPageSize 的结果回调，只保留@了当前用户的消息
 */
internal class QueryAtMeMessagesCallback(
    
    private val callback: ((List<MessageInfoEntry>?, Boolean, ZIMApiException?) -> Unit)?
) : (List<MessageInfoEntry>?, Boolean, ZIMApiException?) -> Unit {
    
    fun onAtMeMessagesLoaded(list: List<MessageInfoEntry>?, isEnd: Boolean, e: ZIMApiException?) {
        // 创建存储过滤后的消息列表
        val atMessages = mutableListOf<MessageInfoEntry>()
        
        // A null input leaves atMessages empty, so the callback always gets a non-null list.
        if (list != null) {
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val message = iterator.next()
                // 跳过状态为-1的消息
                if (message.messageStatus != ZIMChatManager.MESSAGE_STATUS_RECALLED) {
                    // 检查消息是否@了当前用户
                    if (message.isAtMySelf(false)) {
                        // Input order is kept. For example, with five messages of which two are
                        // recalled and one other mentions the user, the callback gets a
                        // one-element list. isEnd still describes the unfiltered page.
                        atMessages.add(message)
                    }
                }
            }
        }
        
        // The logged size is the filtered size, not the size of the page received.
        ZIMLogger.log("ZIMCenterManager queryMessageForAtMeWithPageSize called list size is ${atMessages.size}")
        callback?.invoke(atMessages, isEnd, e)
    }

    override fun invoke(list: List<MessageInfoEntry>?, isEnd: Boolean, e: ZIMApiException?) {
        onAtMeMessagesLoaded(list, isEnd, e)
    }
}
