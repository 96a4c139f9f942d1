/*
 * Forwards a network-loaded page of messages to the caller. Then, whenever the page is non-empty,
 * it refreshes an existing chat from the page's last message and writes the page into the chat's
 * message cache. No end flag gates this caching, and a page that arrives together with an error is
 * still cached if it holds messages.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.helper.ZIMChatMessageCacheHelper

/**
 * queryMessageListWithChatIdFromNetwork 的结果回调
 */
internal class QueryMessageListFromNetworkCallback(
    
    private val callback: ((List<MessageInfoEntry>?, Boolean, ZIMApiException?) -> Unit)?,
    
    private val chatId: String
) : (List<MessageInfoEntry>?, Boolean, ZIMApiException?) -> Unit {
    
    fun onNetworkMessageListLoaded(list: List<MessageInfoEntry>?, isEnd: Boolean, e: ZIMApiException?) {
        ZIMLogger.log("ZIMCenterManager queryMessageListWithChatIdFromNetwork called list size is ${list?.size ?: "null"}")
        
        // This runs before the cache write, so a cache read inside the callback does not see this
        // page yet.
        callback?.invoke(list, isEnd, e)
        
        // 检查列表是否为空
        if (list != null && list.isNotEmpty()) {
            // Only a chat already known to the chat manager is refreshed, while the cache write
            // does not depend on this check.
            if (ZIMSDK.chatManager().findChatById(chatId) != null){
                ZIMSDK.chatManager().updateChatWithMessage(list.last())
            }
            ZIMChatMessageCacheHelper.putMessageInfos(chatId, list)
        }
    }

    override fun invoke(list: List<MessageInfoEntry>?, isEnd: Boolean, e: ZIMApiException?) {
        onNetworkMessageListLoaded(list, isEnd, e)
    }
}
