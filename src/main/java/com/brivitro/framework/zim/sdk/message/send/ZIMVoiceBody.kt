/*
 * Prepares a voice message for sending. willStartSend fetches the chat's resource id from
 * ZIMOSSModel, using the contact id derived from chatId and the chatType. It leaves the next step
 * to ZIMVoiceBodyWillStartSendIdCallback, which is given this body, the content and the error
 * callback.
 */
package com.brivitro.framework.zim.sdk.message.send

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import com.brivitro.framework.zim.sdk.message.content.ZIMVoiceContent
import com.brivitro.framework.zim.sdk.model.ZIMOSSModel

/**
 * 语音消息：发出前先取会话在云盘上的目录，把录音传进去，内容换成资源信息。
 */
class ZIMVoiceBody(messageInfoEntry: MessageInfoEntry, chatName: String, val messageContent: ZIMVoiceContent) :
    ZIMMessageBody(messageInfoEntry, chatName) {

    override fun willStartSend(callback: ((ZIMApiException) -> Unit)?) {
        ZIMOSSModel.getResourceId(
            ChatIdHelper.getContactId(messageInfoEntry.chatId),
            messageInfoEntry.chatType,
            ZIMVoiceBodyWillStartSendIdCallback(callback, messageContent, this)
        )
    }
}
