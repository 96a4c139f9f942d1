package com.brivitro.im.model

import com.brivitro.im.enums.ConversationType

/** A chat as the chat list knows it: its kind, the other side's id (user or group), name and avatar. */
class Conversation() {
    var type: ConversationType = ConversationType.Single
    var targetId: String = ""
    var targetName: String? = null
    var avatar: String? = null
    /** parents: the parent departments (JSON) of a contact; kept with the chat for its page. */
    var parents: String? = null

    constructor(type: ConversationType, targetId: String, targetName: String?, avatar: String?, parents: String?) : this() {
        this.type = type
        this.targetId = targetId
        this.targetName = targetName
        this.avatar = avatar
        this.parents = parents
    }
}
