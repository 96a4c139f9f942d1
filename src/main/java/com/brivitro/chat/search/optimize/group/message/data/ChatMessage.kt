package com.brivitro.chat.search.optimize.group.message.data

import androidx.annotation.Keep

/** The found messages of one chat. */
@Keep
class ChatMessage {
    var chatId: String? = null
    var chatType: Int = 0
    var chatName: String? = null
    var chatAvatar: String? = null
    /** The chat the rows were found in, when it is a sub-chat of chatName (shown as "chatName > name"). */
    var name: String? = null
    var keyWord: String? = null
    var messages: MutableList<MessageInfo>? = null
}
