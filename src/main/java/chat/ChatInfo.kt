package chat

import androidx.annotation.Keep

/** A chat picked as a search filter: its id and type ("0" single, "1" group). */
@Keep
data class ChatInfo(
    var chatId: String? = null,
    var chatType: String? = null,
    var chatName: String? = null
)
