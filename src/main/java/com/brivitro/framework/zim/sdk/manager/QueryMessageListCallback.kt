/*
 * Forwards a loaded page of chat messages to the caller first. Afterwards, when isEnd is false and
 * the page is non-empty, it refreshes the chat from the page's last message and stores the page in
 * the message cache. Because the callback runs before the cache write, a cache read made inside
 * the callback does not yet include this page.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.helper.ZIMChatMessageCacheHelper

/**
 * queryMessageListWithChatId 的结果回调
 */
internal class QueryMessageListCallback(
    
    private val callback: ((List<MessageInfoEntry>?, Boolean, Boolean, ZIMApiException?) -> Unit)?,
    
    private val chatId: String
) : (List<MessageInfoEntry>?, Boolean, Boolean, ZIMApiException?) -> Unit {
    
    /**
     * hasLoadEnd is only passed through, and caching depends on isEnd alone. A page with isEnd
     * true reaches the caller but is never cached here.
     */
    fun onMessageListLoaded(list: List<MessageInfoEntry>?, hasLoadEnd: Boolean, isEnd: Boolean, e: ZIMApiException?) {
        ZIMLogger.log("ZIMCenterManager queryMessageListWithChatId called list size is ${list?.size ?: "null"}")
        
        // 调用回调
        callback?.invoke(list, hasLoadEnd, isEnd, e)
        
        // 如果结束没加载，则缓存起来
        if (!isEnd) {
            // 检查列表是否为空
            if (list != null && list.isNotEmpty()) {
                // The chat is refreshed only when findChatById finds it. The cache write below
                // happens regardless.
                if (ZIMSDK.chatManager().findChatById(chatId) != null){
                    ZIMSDK.chatManager().updateChatWithMessage(list.last())
                }
                ZIMChatMessageCacheHelper.putMessageInfos(chatId, list)
            }
        }
    }

    override fun invoke(list: List<MessageInfoEntry>?, hasLoadEnd: Boolean, isEnd: Boolean, e: ZIMApiException?) {
        onMessageListLoaded(list, hasLoadEnd, isEnd, e)
    }
}
