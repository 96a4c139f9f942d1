/*
 * A pending outgoing message. create builds the local record in the sending state and picks a
 * subclass by content type. willStartSend runs any preparation and ends in prepared, which stores
 * the final content and invokes onPrepared. The image, voice and video subclasses upload files
 * first, while the base class is ready at once. onPrepared must be set before willStartSend,
 * because the default path calls prepared synchronously.
 */
package com.brivitro.framework.zim.sdk.message.send

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.message.content.MessageContent
import com.brivitro.framework.zim.sdk.message.content.ZIMImageContent
import com.brivitro.framework.zim.sdk.message.content.ZIMVideoContent
import com.brivitro.framework.zim.sdk.message.content.ZIMVoiceContent
import com.brivitro.framework.zim.sdk.createMessageContent
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import idgen.IdGenerator
import org.json.JSONObject

/**
 * 待发送的消息：本地消息记录（发送中）与会话名。由 ZIMSDK.sendMessage 存库并发出。
 */
open class ZIMMessageBody(val messageInfoEntry: MessageInfoEntry, var chatName: String = "") {

    companion object {
        /** 发送中 / 发送成功 / 发送失败 */
        const val SEND_STATUS_SENDING = 1001
        const val SEND_STATUS_SUCCESS = 1002
        const val SEND_STATUS_FAILURE = 1003

        /**
         * 以当前用户身份给会话 chatId 建一条 messageType 类型的消息；content 不是该类型的内容（或类型不支持）时为 null。
         * 服务端分配 messageId 之前，messageId 暂用本地 id。parentMessage 不为空时，新消息挂在它下面（parentMessageId）。
         */
        fun create(
            messageType: Int,
            chatId: String,
            chatType: Int,
            chatName: String,
            autoReply: Boolean,
            extraParams: JSONObject?,
            content: String,
            parentMessage: MessageInfoEntry? = null,
        ): ZIMMessageBody? {
            // Invalid chat ids, and content that createMessageContent cannot turn into this type,
            // are rejected before any local id is generated.
            if (!ChatIdHelper.isValidChatId(chatId)) return null
            val messageContent = createMessageContent(messageType, content) ?: return null
            val contactId = ChatIdHelper.getContactId(chatId)
            val localId = IdGenerator.nextId()
            // groupId is the contact id only for chatType 1, otherwise null. parentMessageId is 0
            // without a parent, and extraParams is stored as its JSON string.
            val entry = MessageInfoEntry(
                uId = localId,
                chatId = chatId,
                chatType = chatType,
                messageId = localId,
                senderId = ZIMSDK.currentUserId,
                senderName = ZIMSDK.currentUserName(),
                receiverId = contactId,
                messageType = messageType,
                content = content,
                sendTime = System.currentTimeMillis(),
                extraParams = extraParams?.toString(),
                sendStatus = SEND_STATUS_SENDING,
                groupId = if (chatType == 1) contactId else null,
                parentMessageId = parentMessage?.messageId ?: 0,
                channel = ZIMSDK.channel,
            )
            // autoReply is not a constructor parameter, so it is set on the entry afterwards.
            entry.autoReply = autoReply
            // Only image, voice and video contents get a body that uploads before sending; every
            // other type uses the base body.
            return when (messageContent) {
                is ZIMImageContent -> ZIMImageBody(entry, chatName, messageContent)
                is ZIMVoiceContent -> ZIMVoiceBody(entry, chatName, messageContent)
                is ZIMVideoContent -> ZIMVideoBody(entry, chatName, messageContent)
                else -> ZIMMessageBody(entry, chatName)
            }
        }
    }

    /**
     * 发出前的准备（如先上传消息里的文件）：准备好后调 prepared，出错时把错误交给 callback。默认无需准备。
     */
    open fun willStartSend(callback: ((ZIMApiException) -> Unit)?) {
        // There is nothing to upload, so prepared is called with no content and the entry keeps
        // its original content string.
        prepared()
    }

    /** 准备好后发出消息（ZIMMessageManager 设置） */
    internal var onPrepared: (() -> Unit)? = null

    /** 准备好了：content 不为空时消息内容换成它（上传后带上资源信息），然后发出 */
    fun prepared(content: MessageContent? = null) {
        content?.let { messageInfoEntry.content = it.toJsonString() }
        // If onPrepared is still null at this point, the message is prepared but never sent.
        onPrepared?.invoke()
    }
}
