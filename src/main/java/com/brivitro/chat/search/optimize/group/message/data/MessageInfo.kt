/*
 * A plain holder that both message search callbacks fill; @Keep stops a shrinker from renaming or
 * removing its fields.
 */
package com.brivitro.chat.search.optimize.group.message.data

import androidx.annotation.Keep

/** A found message. */
@Keep
class MessageInfo {
    var msgId: String? = null
    var msgType: Int = 0
    var sendTime: Long = 0
    var content: String? = null
    var senderId: String? = null
    var senderName: String? = null
    var senderAvatar: String? = null
}
