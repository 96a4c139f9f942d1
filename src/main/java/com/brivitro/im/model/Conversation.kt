package com.brivitro.im.model

import com.brivitro.im.enums.ConversationType

/** A chat as the chat list knows it: its kind, the other side's id (user or group), name and avatar. */
class Conversation {
    var type: ConversationType = ConversationType.Single
    var targetId: String = ""
    var targetName: String? = null
    var avatar: String? = null
}
