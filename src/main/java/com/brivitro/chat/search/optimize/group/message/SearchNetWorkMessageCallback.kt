/*
 * Parses the response and hands the outcome to the view model with postValue. Each call posts
 * exactly one LiveData holder, either with data or with an error.
 */
package com.brivitro.chat.search.optimize.group.message

import com.brivitro.chat.search.model.NetWorkMsg
import com.brivitro.chat.search.optimize.group.data.LiveData
import com.brivitro.chat.search.optimize.group.message.data.ChatMessage
import com.brivitro.chat.search.optimize.group.message.data.MessageInfo
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import json.JsonUtils

/**
 * Answer of the server's chat-record search for [SearchMessageVM]: the found messages grouped by chat (the other
 * side of a one-to-one chat) in the order first seen, posted to searchResults with hasMore; an error is posted as is.
 */
internal class SearchNetWorkMessageCallback(private val vm: SearchMessageVM, private val keyword: String) :
    (String?, ZIMApiException?) -> Unit {

    override fun invoke(response: String?, error: ZIMApiException?) {
        val result = LiveData<List<ChatMessage>>()
        // The body is parsed only when the server reported no error.
        val page = if (error == null) JsonUtils.fromJson(response, NetWorkMsg::class.java) else null
        if (page == null) {
            // A server error is passed on as it is. A body that parses to null gets a
            // result-format error instead.
            result.error = error ?: ZIMApiException.resultFormatError()
            vm.searchResults.postValue(result)
            return
        }
        // LinkedHashMap keeps the chats in the order their first message appears.
        val chats = LinkedHashMap<String, ChatMessage>()
        page.messages.orEmpty().forEach { m ->
            val me = ZIMSDK.currentUserId
            // Without chatId, the chat is named after the other side: the receiver when the
            // current user sent the message, else the sender. A message with neither is skipped.
            // For example, A to me, me to A, then B to me give chat A with two messages, then chat
            // B with one.
            val chatId = m.chatId ?: (if (m.senderId == me) m.receiverId else m.senderId) ?: return@forEach
            chats.getOrPut(chatId) {
                ChatMessage().apply {
                    this.chatId = chatId
                    chatType = m.chatType
                    keyWord = keyword
                    messages = mutableListOf()
                }
            }.messages!!.add(MessageInfo().apply {
                msgId = m.msgId
                msgType = m.type
                sendTime = m.sendTime
                content = m.content
                senderId = m.senderId
                senderName = m.senderName
                senderAvatar = m.senderAvatar
            })
        }
        result.data = ArrayList(chats.values)
        result.hasMore = page.hasMore
        vm.searchResults.postValue(result)
    }
}
