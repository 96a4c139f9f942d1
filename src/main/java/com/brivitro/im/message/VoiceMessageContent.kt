package com.brivitro.im.message

import com.brivitro.im.enums.VoiceStatusType
import com.brivitro.im.enums.VoiceType

/** The record of one call as a chat message: who called whom, how long and how it ended. */
class VoiceMessageContent {
    var duration: Long = 0
    var senderId: String? = null
    var senderName: String? = null
    var receiveId: String? = null
    var receiveName: String? = null
    var voiceType: VoiceType? = null
    var statusType: VoiceStatusType? = null
}
