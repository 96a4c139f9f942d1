package com.brivitro.chat.search.model

import androidx.annotation.Keep

/** A page of the IM server's chat-record search: {"messages":[...],"hasMore":...}. */
@Keep
class NetWorkMsg {
    var messages: List<Message>? = null
    var hasMore: Boolean = false

    /** A found message, with the chat it is in. */
    @Keep
    class Message {
        var msgId: String? = null
        var type: Int = 0
        var chatId: String? = null
        var chatType: Int = 0
        var senderId: String? = null
        var senderName: String? = null
        var senderAvatar: String? = null
        var receiverId: String? = null
        var content: String? = null
        var sendTime: Long = 0
    }
}
