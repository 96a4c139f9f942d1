/*
 * Logs the size of each cached message page, then hands the page and isEnd unchanged to the
 * optional callback; a null callback means it only logs.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry

/**
 * queryMessageListWithChatIdFromCache 的结果回调
 */
internal class QueryMessageListFromCacheCallback(
    
    private val callback: ((List<MessageInfoEntry>, Boolean) -> Unit)?
) : (List<MessageInfoEntry>, Boolean) -> Unit {
    
    /**
     * list is non-null here, so its size is logged directly. isEnd is forwarded unchanged.
     */
    fun onCachedMessageListLoaded(list: List<MessageInfoEntry>, isEnd: Boolean) {
        ZIMLogger.log("ZIMCenterManager queryMessageListWithChatIdFromCache called from db list size is ${list.size} hasMore=$isEnd")
        callback?.invoke(list, isEnd)
    }

    /**
     * Delegates, so calling the object as a function and calling onCachedMessageListLoaded behave
     * the same.
     */
    override fun invoke(list: List<MessageInfoEntry>, isEnd: Boolean) {
        onCachedMessageListLoaded(list, isEnd)
    }
}
