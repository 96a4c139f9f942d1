/*
 * Runs a message search and publishes the outcome through results: local searches post the given
 * messages with hasMore false, while other types build a paged request map and post it, with the
 * response going to SearchMessageCallback holding this view model. The pageNo field persists
 * across calls.
 */
package com.brivitro.chat.search.optimize.group.message.list

import androidx.lifecycle.MutableLiveData
import chat.ChatInfo
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.chat.search.optimize.group.data.LiveData
import com.brivitro.chat.search.optimize.group.message.SearchMessageType
import com.brivitro.chat.search.optimize.group.message.data.MessageInfo
import com.brivitro.framework.zim.network.ZIMNetwork
import sender.SenderInfo

class SearchMessageListVM : BaseViewModel() {
    private val pageSize = 200
    private var pageNo = 1

    val results: MutableLiveData<LiveData<List<MessageInfo>>> = MutableLiveData()

    fun searchMessage(
        searchKey: String?,
        messages: List<MessageInfo>?,
        searchMessageType: SearchMessageType,
        loadMore: Boolean = false,
        sender: List<SenderInfo>? = null,
        chatInfo: ChatInfo? = null,
        beginTime: Long? = null,
        endTime: Long? = null
    ) {
        // Local results are delivered directly without a network request
        if (searchMessageType == SearchMessageType.LOCAL) {
            val data = LiveData<List<MessageInfo>>()
            data.hasMore = false
            data.data = messages
            results.postValue(data)
            return
        }
        // The first search sends page 1, and each load-more call after it sends 2, 3 and so on;
        // the local val shadows the field.
        val pageNo = if (loadMore) ++pageNo else 1.also { pageNo = it }
        var senderStr: String? = null
        sender?.apply {
            val stringBuilder = StringBuilder()
            for (item in this) {
                item.userId?.apply {
                    stringBuilder.append(",")
                    stringBuilder.append(this)
                }
            }
            // Each id is prefixed with a comma, so dropping the first character gives e.g. "a,b";
            // null ids are skipped, and if none remain senderStr stays null.
            if (stringBuilder.isNotEmpty()) senderStr = stringBuilder.toString().substring(1)
        }
        var chatInfoStr: ArrayList<Map<String, String>>? = null
        chatInfo?.apply {
            // Only a chat with both chatId and chatType becomes a one-item chatIds list; otherwise
            // chatIds stays null.
            if (this.chatId != null && this.chatType != null) {
                chatInfoStr = arrayListOf()
                chatInfoStr?.add(mapOf(Pair("chatId", this.chatId!!), Pair("chatType", this.chatType!!)))
            }
        }
        // Unset filters still enter the map, as null values.
        val params = mapOf(
            Pair("keyword", searchKey),
            Pair("pageSize", pageSize),
            Pair("pageNo", pageNo),
            Pair("beginTime", beginTime),
            Pair("endTime", endTime),
            Pair("senderIds", senderStr),
            Pair("chatIds", chatInfoStr)
        )
        ZIMNetwork.post(
            "${ZIMNetwork.imApiUrl}message/search",
            params,
            false,
            true,
            callback = SearchMessageCallback(this)
        )
    }

}
