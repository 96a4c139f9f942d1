/*
 * Builds and sends the IM server calls for message history, single-message lookup, message
 * modification and document import, and adjusts message entries locally. Each request method turns
 * its arguments into a LinkedHashMap, so keys keep their insertion order, posts it through
 * ZIMNetwork, and hands the response to a callback built by a matching helper. Chat ids are split
 * into a contact id, and sometimes a chat type, through ChatIdHelper. Two local helpers change or
 * prune a MessageInfoEntry directly: one rewrites a modified message's content and type, and the
 * other deletes the range of a combo message through the message manager.
 */
package com.brivitro.framework.zim.sdk.model

import androidx.annotation.WorkerThread

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.optStringValue
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper

import kotlinx.coroutines.launch

object ZIMMessageModel {
    /**
     * 获取远程服务器历史消息
     *
     * @param chatId    会话id
     */
    fun getHistoryMessage(
        chatId: String,
        chatType: Int,
        contentType: Short,
        offsetId: Long = 0,
        conversationId: String? = null,
        includeModify: Boolean = true,
        excludeCombo: Boolean = true,
        msgSize: Int = 100,
        callback: ((List<MessageInfoEntry>, Boolean, ZIMApiException) -> Unit)? = null
    ) {
        // An invalid chatId sends no request; the failure callback is posted to the UI thread, and
        // with no callback the call just returns.
        if (!ChatIdHelper.isValidChatId(chatId)) {
            callback?.let {
                runOnUiThread(
                    historyMessageFailure(
                        it
                    )
                )
            }
            return
        }
        val currentUserId = ZIMSDK.getUserId()
        val chatUserId = ChatIdHelper.getContactId(chatId)
        // 会话类型为 1 时携带 groupId
        val groupId = if (chatType == 1) chatUserId else ""
        val params = LinkedHashMap<String, Any?>()
        params.apply {
            put("senderId", currentUserId)
            put("receiverId", chatUserId)
            if (groupId.isNotEmpty()) {
                put("groupId", groupId)
            }
            // offsetId goes out under the msgId key and defaults to 0.
            put("msgId", offsetId)
            put("msgSize", msgSize)
            // conversationId is sent only when it is neither null nor empty.
            if (!conversationId.isNullOrEmpty()) {
                put("conversationId", conversationId)
            }
            put("type", contentType)
            put("includeModify", includeModify)
            put("excludeCombo", excludeCombo)
        }
        // The endpoint is the IM base URL plus the path; chatId is passed along so the response
        // helper can use it.
        ZIMNetwork.request(
            ZIMNetwork.getImUrl() + "message/history",
            method = "POST",
            params = params,
            isStrictMode = true,
            isNeedAuthHead = true,
            callback = historyMessageCallback(callback, chatId)
        )
    }

    /**
     * Launching in ZIMSDK.coreScope makes this return at once, while historyMessagesJob and its
     * callback run later.
     */
    private fun handleHistoryMessages(
        chatId: String,
        conversationId: String,
        callback: ((List<MessageInfoEntry>, Boolean, ZIMApiException) -> Unit)? = null
    ) {
        ZIMSDK.coreScope.launch {
            historyMessagesJob(chatId, callback, conversationId)
        }
    }

    @WorkerThread
    fun deleteComboMessages(info: MessageInfoEntry) {
        // Only entries with messageType 0 that are also combos are handled; anything else is a
        // no-op.
        if (info.messageType != 0) {
            return
        }
        if (!info.isCombo) {
            return
        }
        // A combo entry must carry non-null comboInfo.content, or the !! below throws
        // NullPointerException.
        val content = info.comboInfo.content
        // The combo's start and end values are passed with the entry's chatId to the message
        // manager.
        ZIMSDK.getMessageManager().deleteComboMessages(
            info.chatId,
            content!!.start,
            content.end
        )
    }

    /**
     * Only type 6 entries are handled; the entry is changed in place and nothing is returned.
     */
    fun applyModifyDetailContent(info: MessageInfoEntry) {
        if (info.messageType != 6) {
            return
        }
        val modifyDetail = info.modifyDetail

        // 尝试解析 JSON
        val detail = modifyDetail.parseJsonObject(false)

        // 获取数组字段，安全处理
        val changes = detail?.optJSONArray("95")
        // Unparseable JSON or a missing "95" array gives a count of 0, which leaves the entry
        // unchanged.
        val count = if (changes == null) 0 else changes.length()

        if (count > 0) {
            // 安全取第一个元素
            val content = changes?.optJSONObject(0)?.optStringValue("content") ?: ""

            // 如果没有内容或内容为空，直接返回
            if (content.isNotEmpty()) {
                // Example: if the first "95" item has content "hi", the entry gets content "hi"
                // and type 25; with empty content it stays type 6.
                info.content = content
                info.messageType = 25
            }
        }
    }

    fun getMessageInfo(
        chatId: String,
        chatType: Int,
        offsetId: Long,
        callback: ((MessageInfoEntry?) -> Unit)? = null
    ) {
        // Unlike getHistoryMessage, the null result is delivered synchronously on the caller's
        // thread rather than posted to the UI thread.
        if (!ChatIdHelper.isValidChatId(chatId)) {
            run { callback?.invoke(null) }
            return
        }
        val currentUserId = ZIMSDK.getUserId()
        val chatUserId = ChatIdHelper.getContactId(chatId)
        // 会话类型为 1 时携带 groupId
        val groupId = if (chatType == 1) chatUserId else ""
        val params = LinkedHashMap<String, Any?>()
        params.apply {
            put("senderId", currentUserId)
            put("receiverId", chatUserId)
            if (groupId.isNotEmpty()) {
                put("groupId", groupId)
            }
            // Uses the same history endpoint with fixed values: 3 messages of type 5, modified
            // messages included and combos not excluded.
            put("msgId", offsetId)
            put("msgSize", 3)
            // The type is sent as a Short, matching the contentType parameter of
            // getHistoryMessage.
            put("type", 5.toShort())
            put("includeModify", true)
            put("excludeCombo", false)
        }
        ZIMNetwork.request(
            ZIMNetwork.getImUrl() + "message/history",
            method = "POST",
            params = params,
            isStrictMode = true,
            isNeedAuthHead = true,
            callback = messageInfoCallback(callback, offsetId, chatId)
        )
    }
    /**
     * 设置消息修改详情
     *
     * @param type        消息修改类型
     * @param contactId   联系人id
     * @param contactType 联系人类型
     * @param msgId       消息id
     */
    fun setMessageModify(
        type: Int,
        contactId: String,
        contactType: Int,
        msgId: Long,
        conversationId: String? = null,
        callback: ((ZIMApiException) -> Unit)? = null
    ) {
        // No chatId validation is done here; contactId is sent as-is as receiverId, and msgId is
        // sent as a string.
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params.apply {
            put("type", type)
            put("chatType", contactType)
            // Any non-null conversationId is included, even an empty one, unlike the history
            // request.
            if (conversationId != null) {
                put("conversationId", conversationId)
            }
            // extraParams is a nested map carrying the current nickname as senderName, and
            // pushLevel is fixed at 0.
            put("extraParams", mutableMapOf<String, Any?>("senderName" to ZIMSDK.getNickname()))
            put("pushLevel", 0)
            put("receiverId", contactId)
            put("msgId", msgId.toString())
        }
        ZIMNetwork.request(
            ZIMNetwork.getImUrl() + "im/setMessageModify",
            method = "POST",
            params = params,
            isStrictMode = true,
            isNeedAuthHead = true,
            callback = setMessageModifyCallback(callback)
        )
    }

    /**
     * 转换文档
     *
     * @param chatId   聊天id
     * @param msgId    消息id
     * @param resourceId 资源id
     * @param name    文件名
     * @param suffix 文件后缀
     */
    fun transferDocument(
        chatId: String,
        msgId: Long,
        resourceId: String,
        name: String,
        suffix: String,
        callback: ((String?, ZIMApiException?) -> Unit)? = null
    ) {
        val params = LinkedHashMap<String, Any?>()
        params.apply {
            put("userId", ZIMSDK.getUserId())
            // Both the contact id and the chat type are derived from the same chatId.
            put("chatId", ChatIdHelper.getContactId(chatId))
            put("chatType", ChatIdHelper.getChatType(chatId))
            put("msgId", msgId.toString())
            put("resourceId", resourceId)
            put("name", name)
            put("suffix", suffix)
        }
        // This call goes through upload rather than request, so it passes no method or auth-header
        // arguments; the callback returns a String or an exception.
        ZIMNetwork.upload(
            ZIMNetwork.getImUrl() + "chat/docs/import",
            params,
            isStrictMode = true,
            callback = transferDocumentCallback(callback)
        )
    }
}
