/*
 * Bundles the inputs for a message search: keyword, local results, search type (local unless set),
 * sender and chat filters, and an optional begin and end time.
 */
package com.brivitro.chat.search.optimize.group.message.list

import androidx.annotation.Keep
import chat.ChatInfo
import com.brivitro.chat.search.optimize.group.message.SearchMessageType
import com.brivitro.chat.search.optimize.group.message.data.MessageInfo
import sender.SenderInfo

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class SearchMessageListParams(
    var searchKey: String?,
    var messages: List<MessageInfo>?,
    //搜索类型，默认是本地搜索
    var searchMessageType: SearchMessageType = SearchMessageType.LOCAL,
    var sender: List<SenderInfo>?,
    var chatInfo: ChatInfo?,
    var beginTime: Long?,
    var endTime: Long?
)
