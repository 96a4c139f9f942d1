/*
 * Handles a page of chat messages. When hasLoadEnd is false, it clears the stored messages of that
 * chat for the logged-in user and starts a follow-up query from the page's last message. The
 * follow-up result refreshes the chat and the chat's message cache, but it is never passed to the
 * caller. The caller always receives the original page, flags and error unchanged.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.helper.ZIMChatMessageCacheHelper

/**
 * queryAfterMessageListWithChatId 的结果回调
 */
internal class QueryAfterMessageListCallback(
    
    private val chatId: String,
    
    private val callback: ((List<MessageInfoEntry>?, Boolean, Boolean, ZIMApiException?) -> Unit)?,
    
    private val chatType: Int
) : (List<MessageInfoEntry>?, Boolean, Boolean, ZIMApiException?) -> Unit {
    
    fun onAfterMessageListLoaded(list: List<MessageInfoEntry>?, hasLoadEnd: Boolean, isEnd: Boolean, e: ZIMApiException?) {
        // Once hasLoadEnd is true, nothing is cleared or re-queried, and the page is only logged
        // and forwarded.
        if (!hasLoadEnd) {
            // 获取消息表的数据库操作对象
            val chatDao = ZIMSDK.messageManager().messageInfoDaoUtil()
            if (null != chatDao) {
                // With a null DAO the clearing is skipped, but the follow-up query below still
                // runs.
                chatDao.clearChatMessages(chatId, ZIMSDK.loginUserId())
            }
            
            // 检查列表是否为空
            if (list != null && list.isNotEmpty()) {
                // 获取列表中最后一条消息记录
                val msg = list.last()
                // The lambda's parameters shadow the outer list, hasLoadEnd, isEnd and e. Inside
                // it they refer to the follow-up result, whose flags and error are ignored.
                ZIMSDK.messageManager().queryAfterMessages(chatId, chatType, msg.messageId, msg.parentMessageId) {list: List<MessageInfoEntry>?, hasLoadEnd: Boolean, isEnd: Boolean, e: ZIMApiException? ->
                    if (list != null && list.isNotEmpty()) {
                        // The chat is refreshed from the last message of the follow-up list only
                        // if findChatById finds it. The cache is filled either way.
                        if (ZIMSDK.chatManager().findChatById(chatId) != null){
                            ZIMSDK.chatManager().updateChatWithMessage(list.last())
                        }
                        ZIMChatMessageCacheHelper.putMessageInfos(chatId, list)
                    }
                }
            }
        }
        
        ZIMLogger.log("ZIMCenterManager queryAfterMessageListWithChatId called list size is ${list?.size ?: "null"}")
        callback?.invoke(list, hasLoadEnd, isEnd, e)
    }

    override fun invoke(list: List<MessageInfoEntry>?, hasLoadEnd: Boolean, isEnd: Boolean, e: ZIMApiException?) {
        onAfterMessageListLoaded(list, hasLoadEnd, isEnd, e)
    }
}
