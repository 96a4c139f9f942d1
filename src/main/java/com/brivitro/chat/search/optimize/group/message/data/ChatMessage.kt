package com.brivitro.chat.search.optimize.group.message.data

import androidx.annotation.Keep

/** The found messages of one chat. */
@Keep
class ChatMessage {
    var chatId: String? = null
    var chatType: Int = 0
    var keyWord: String? = null
    var messages: MutableList<MessageInfo>? = null
}
