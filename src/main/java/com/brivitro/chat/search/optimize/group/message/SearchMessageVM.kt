/*
 * Runs a keyword message search and publishes the results as LiveData wrappers. search() either
 * resets state on an empty keyword, queries the local store through TransitionPeriodManager, or
 * sends a paged HTTP request. Local hits are parsed on the io scheduler, grouped by chat in
 * first-seen order and posted to searchResults. Network responses go to
 * SearchNetWorkMessageCallback, which is given this view model, while pageNo and messages carry
 * paging state from one call to the next.
 */
package com.brivitro.chat.search.optimize.group.message

import androidx.lifecycle.MutableLiveData
import chat.ChatInfo
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.chat.TransitionPeriodManager
import com.brivitro.chat.search.model.NetWorkMsg
import com.brivitro.chat.search.optimize.group.data.LiveData
import com.brivitro.chat.search.optimize.group.message.data.ChatMessage
import com.brivitro.chat.search.optimize.group.message.data.MessageInfo
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper as ChatIdManager
import com.brivitro.framework.zim.sdk.messageInfoFromJson
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject
import sender.SenderInfo

class SearchMessageVM : BaseViewModel() {

    /**
     * Gets every result list, both the empty reset and the grouped local hits posted here.
     */
    val searchResults = MutableLiveData<LiveData<List<ChatMessage>>>()
    /**
     * In the shown code this is posted only on an empty keyword, so observers can clear their UI.
     */
    val resetResults = MutableLiveData<LiveData<List<ChatMessage>>>()

    /**
     * Cleared on an empty keyword and at the start of each non-load-more network search, so it
     * never mixes data from two queries.
     */
    private val messages: MutableList<NetWorkMsg.Message> = mutableListOf()
    /**
     * One-based page counter for network search; load-more calls increment it.
     */
    private var pageNo = 1

    fun search(
        searchKeyWords: String?,
        searchMessageType: SearchMessageType = SearchMessageType.LOCAL,
        isLoadMore: Boolean = false,
        sendUsers: List<SenderInfo>? = null,
        chatInfo: ChatInfo? = null,
        beginTimeMillisecond: Long? = null,
        endTimeMillisecond: Long? = null
    ) {
        // A null or empty keyword does not search: it resets paging and posts one empty-list
        // wrapper to both LiveData fields.
        if (searchKeyWords.isNullOrEmpty()) {
            messages.clear()
            pageNo = 1
            val data = ArrayList<ChatMessage>()
            LiveData<List<ChatMessage>>().apply {
                this.data = data
                searchResults.postValue(this)
                resetResults.postValue(this)
            }
            return
        }
        when (searchMessageType) {
            SearchMessageType.LOCAL -> {
                requestMessageSearch(
                    searchKeyWords,
                    sendUsers,
                    chatInfo,
                    beginTimeMillisecond,
                    endTimeMillisecond
                )
            }
            SearchMessageType.NETWORK -> {
                searchNetWorkMessage(
                    searchKeyWords,
                    isLoadMore,
                    sendUsers,
                    chatInfo,
                    beginTimeMillisecond!!,
                    endTimeMillisecond!!
                )
            }
        }
    }

    private fun requestMessageSearch(
        searchKeyWords: String,
        sendUsers: List<SenderInfo>? = null,
        chatInfo: ChatInfo? = null,
        beginTimeMillisecond: Long? = null,
        endTimeMillisecond: Long? = null
    ) {
        val param = JSONObject()
        param.put("keywords", searchKeyWords)
        // Null user ids are dropped, and the "senders" key is omitted entirely when none remain.
        sendUsers?.let { users ->
            val senderIds = users.map { it.userId }.filterNotNull()
            if (senderIds.isNotEmpty())
                param.put("senders", JSONArray(senderIds))
        }
        chatInfo?.let {
            // The chat filter is added only when both id and type are present.
            if (it.chatId != null && it.chatType != null)
                param.put(
                    "chatId", ChatIdManager.buildChatId(
                        it.chatId!!,
                        it.chatType!!.toInt()
                    )
                )
        }

        // The range is sent only with both bounds; a single bound is silently ignored.
        if (beginTimeMillisecond != null && endTimeMillisecond != null) {
            param.put("begin_date", beginTimeMillisecond)
            param.put("end_date", endTimeMillisecond)
        }

        // Limits the local search to message types 0 and 11.
        JSONArray().apply {
            put(0)
            put(11)
        }.also {
            param.put("messageTypes", it)
        }

        TransitionPeriodManager.getOriMessagesWithParams(param) { data ->
            addDisposable(
                Observable.create<List<ChatMessage>> { emitter ->
                    // Group the found messages by the chat id part after "_"
                    val chatMessages = LinkedHashMap<String, ChatMessage>()

                    // Elements that are not JSONObjects become null, and entries whose parsed info
                    // is null are skipped.
                    for (i in 0 until data.length()) {
                        val element: Any = data.get(i)
                        val jsonObject: JSONObject? = element as? JSONObject
                        val info: MessageInfoEntry? = messageInfoFromJson(jsonObject)
                        if (info != null) {
                            val messageInfo = MessageInfo().apply {
                                msgId = info.messageId.toString()
                                msgType = info.messageType
                                sendTime = info.sendTime
                                content = info.content
                                senderId = info.senderId
                                senderName = info.senderName
                                senderAvatar = info.senderAvatar
                            }
                            // Takes the segment between the first and second "_", e.g. "a_b_c"
                            // gives "b".
                            val chatId = info.chatId.split("_")[1]
                            if (chatMessages[chatId] == null) {
                                chatMessages[chatId] = ChatMessage().apply {
                                    this.chatId = chatId
                                    chatType = info.chatType
                                    this.keyWord = searchKeyWords
                                    this.messages = mutableListOf(messageInfo)
                                }
                            } else {
                                // Later hits for a chat already seen are appended, so each chat
                                // keeps its messages in input order.
                                chatMessages[chatId]?.messages?.add(messageInfo)
                            }
                        }
                    }
                    emitter.onNext(ArrayList(chatMessages.values))
                }.subscribeOn(Schedulers.io()).subscribe { result ->
                    LiveData<List<ChatMessage>>().apply {
                        this.data = result
                        // postValue is used because this runs on an io thread.
                        searchResults.postValue(this)
                    }
                }
            )
        }
    }

    private fun searchNetWorkMessage(
        searchKeyWords: String,
        isLoadMore: Boolean = false,
        sendUsers: List<SenderInfo>? = null,
        chatInfo: ChatInfo? = null,
        beginTimeMillisecond: Long,
        endTimeMillisecond: Long
    ) {
        // The local pageNo shadows the field: a fresh search sends page 1, then each load-more
        // sends 2, 3 and so on.
        val pageNo = if (isLoadMore) {
            ++this.pageNo
        } else {
            messages.clear()
            this.pageNo = 1
            this.pageNo
        }

        // Joins ids with commas, e.g. users "a" and "b" give "a,b"; it is null when sendUsers is
        // null.
        val senderIds = sendUsers?.mapNotNull { it.userId }?.joinToString(",")
        var chatIds: MutableList<Map<String, Any>>? = null

        // chatIds stays null unless both chat fields are set, and then holds exactly one map.
        chatInfo?.run {
            if (chatId != null && chatType != null) {
                chatIds = mutableListOf()
                chatIds?.add(
                    mapOf(
                        "chatId" to chatId!!,
                        "chatType" to chatType!!
                    )
                )
            }
        }

        // Null senderIds or chatIds values are put into the map as they are.
        val params = mapOf(
            "keyword" to searchKeyWords,
            "pageNo" to pageNo,
            "beginTime" to beginTimeMillisecond,
            "endTime" to endTimeMillisecond,
            "senderIds" to senderIds,
            "chatIds" to chatIds
        )
        // The response is handled by SearchNetWorkMessageCallback, which receives this view model
        // and the keyword.
        ZIMNetwork.get(
            ZIMNetwork.getImApiUrl() + "/message/search",
            params,
            false,
            true,
            null,
            false,
            SearchNetWorkMessageCallback(this, searchKeyWords)
        )
    }
}
