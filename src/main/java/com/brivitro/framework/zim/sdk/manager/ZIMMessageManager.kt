/*
 * Moves messages between the local database, the chat list and the socket. sendMessage stores the
 * entry as sending and updates its chat, then sends once the body is prepared. Every send outcome
 * goes through onSendResult, which fixes the final status, saves the entry, updates the chat,
 * posts a notification and calls back. Received envelopes are parsed, deduplicated by messageId
 * and stored the same way, while recall and all-read requests hand their replies to their callback
 * classes.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.optLongValue
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.core.ZIMMessageAllReadRequestObject
import com.brivitro.framework.zim.sdk.core.ZIMMessageRecallRequestObject
import com.brivitro.framework.zim.sdk.core.ZIMMessageRequestObject
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.message.send.ZIMMessageBody
import com.brivitro.framework.zim.sdk.messageInfoFromRequest
import com.brivitro.framework.zim.sdk.messageInfoToJson
import com.brivitro.framework.zim.sdk.runTask
import org.json.JSONObject

/**
 * 消息：发出的消息先以「发送中」存库并更新会话（带文件的先上传），再经长连接发出（没连上时排队，连上后补发），服务端给出 msgId 与时间后记为成功（失败记为失败）；
 * 经长连接推来的消息解析后存库、更新会话并广播 kZIMNotificationNameMessageReceive；撤回自己的消息，会话全部已读。
 */
class ZIMMessageManager : BaseManager() {

    fun sendMessage(body: ZIMMessageBody, callback: ((MessageInfoEntry?, ZIMApiException?) -> Unit)? = null) {
        val entry = body.messageInfoEntry
        // Set before the database check, so the entry reads as sending even when nothing gets
        // stored.
        entry.sendStatus = ZIMMessageBody.SEND_STATUS_SENDING
        val dao = ZIMSDK.database()?.getMessageInfoDao()
        // Without a database nothing is stored, sent or notified; only the callback hears of it.
        if (dao == null) {
            callback?.invoke(null, ZIMApiException(msg = "not logged in"))
            return
        }
        // A JSON snapshot of the entry as stored; it is refreshed again on success.
        entry.orignText = messageInfoToJson(entry).toString()
        dao.insertOrReplace(entry)
        ZIMSDK.chatManager().updateChatWithMessage(entry, body.chatName)
        // 带文件的消息先上传（见 willStartSend），准备好后再发出
        body.onPrepared = {
            ZIMSDK.socketManager().send(ZIMMessageRequestObject(entry, body.chatName), retryOnFailure = true) { result, exception ->
                val data = result.parseJsonObject(false)
                // Success needs no exception and a JSON body; a missing msgId or sendTime keeps
                // the local value. E.g. {"msgId":55} sets messageId to 55 and keeps sendTime. A
                // null exception with an unparsable body leaves the status at sending, which
                // onSendResult turns into failure.
                if (exception == null && data != null) {
                    entry.messageId = data.optLongValue("msgId", entry.messageId)
                    entry.sendTime = data.optLongValue("sendTime", entry.sendTime)
                    entry.sendStatus = ZIMMessageBody.SEND_STATUS_SUCCESS
                    entry.orignText = messageInfoToJson(entry).toString()
                }
                onSendResult(entry, exception, callback)
            }
        }
        // Called after onPrepared is assigned, so onPrepared is in place if willStartSend calls
        // it; an error passed here ends as a failure.
        body.willStartSend { e -> onSendResult(entry, e, callback) }
    }

    /** 发送结束：记下成功或失败、更新会话、广播并回调 */
    private fun onSendResult(entry: MessageInfoEntry, exception: ZIMApiException?, callback: ((MessageInfoEntry?, ZIMApiException?) -> Unit)?) {
        // Any status other than success, including sending, becomes failure here.
        if (entry.sendStatus != ZIMMessageBody.SEND_STATUS_SUCCESS) {
            ZIMLogger.error("ZIMMessageManager, sendMessage failure uId=${entry.uId} msg=${exception?.msg}")
            entry.sendStatus = ZIMMessageBody.SEND_STATUS_FAILURE
        }
        ZIMSDK.database()?.getMessageInfoDao()?.update(entry)
        ZIMSDK.chatManager().updateChatWithMessage(entry)
        // On a failure without an exception a generic one is made, so the callback's error is
        // non-null exactly when the send failed.
        val error = if (entry.sendStatus == ZIMMessageBody.SEND_STATUS_SUCCESS) null
            else exception ?: ZIMApiException(msg = "send failure")
        ZIMSDK.notificationManager().postNotification(
            if (error == null) ZIMNotificationManager.MESSAGE_SEND_SUCCESS else ZIMNotificationManager.MESSAGE_SEND_FAILURE,
            entry
        )
        // The callback gets the entry on both outcomes.
        callback?.invoke(entry, error)
    }

    /**
     * 撤回自己发出的消息 messageId：服务端应答撤回后的消息，交给 SendMessageRecallCallback（本地改为已撤回并广播）。
     */
    fun sendMessageRecallWithChatId(chatId: String, messageId: Long, callback: ((MessageInfoEntry?, ZIMApiException?) -> Unit)? = null) {
        val result = SendMessageRecallCallback(chatId, messageId, callback)
        ZIMSDK.socketManager().send(ZIMMessageRecallRequestObject(chatId, messageId)) { data, exception ->
            val envelope = data.parseJsonObject(false)
            // The callback's error is the socket's exception, or ResponseError when no message
            // could be built; a null message leaves local data untouched.
            val message = if (exception == null && envelope != null) messageInfoFromRequest(envelope) else null
            result(message, exception ?: if (message == null) ZIMApiException.ResponseError() else null)
        }
    }

    /**
     * 会话里到 msgId 为止的消息都已读：告诉服务端后由 SendMessageAllOnReadCallback 清零未读并广播。
     */
    fun sendMessageAllOnReadWithChatId(chatId: String, msgId: Long, callback: ((ZIMApiException?) -> Unit)? = null) {
        val result = SendMessageAllOnReadCallback(chatId, msgId, callback)
        // The reply body is ignored; only the exception counts.
        ZIMSDK.socketManager().send(ZIMMessageAllReadRequestObject(chatId, msgId)) { _, exception -> result(exception) }
    }

    /**
     * 长连接推来的消息（信封里 requestObject 为消息）：存库（同一 msgId 只存一次）、更新会话、广播。
     * 返回存下的消息；不是消息或已收到过时为 null。
     */
    fun onReceiveMessage(envelope: JSONObject): MessageInfoEntry? {
        // A JSONException and a null result both mean the envelope holds no message, so nothing is
        // stored or notified.
        val message = try {
            messageInfoFromRequest(envelope)
        } catch (e: org.json.JSONException) {
            ZIMLogger.error("ZIMMessageManager, onReceiveMessage called but not a message error=${e.message}")
            null
        } ?: return null
        val dao = ZIMSDK.database()?.getMessageInfoDao() ?: return null
        // A messageId of 0 skips the duplicate check, so such a message is stored on each
        // delivery; an already stored messageId returns null.
        if (message.messageId != 0L && dao.findByMessageId(message.messageId) != null) return null
        message.sendStatus = ZIMMessageBody.SEND_STATUS_SUCCESS
        dao.insertOrReplace(message)
        // When chatType is not 0, the name comes from requestObject.chatName. optString gives an
        // empty string for a missing key, and a missing requestObject gives null.
        ZIMSDK.chatManager().updateChatWithMessage(
            message, if (message.chatType == 0) message.senderName else envelope.optJSONObject("requestObject")?.optString("chatName")
        )
        ZIMSDK.notificationManager().postNotification(ZIMNotificationManager.MESSAGE_RECEIVE, message)
        return message
    }

    /** 会话里最近的消息，从新到旧 */
    fun queryMessages(chatId: String, limit: Int = 20): List<MessageInfoEntry> =
        ZIMSDK.database()?.getMessageInfoDao()?.queryByChatId(chatId, limit) ?: emptyList()

    /**
     * 本地搜索消息记录，结果为消息的 JSON 文本（见 QueryMessageLogCallback），在后台线程查询后回调。
     */
    fun queryMessageLog(
        chatIds: List<String>, keywords: String, pageSize: Int, sinceId: Long, maxId: Long,
        messageTypes: List<Int>, sendUserIds: List<String>, beginTime: Long, endTime: Long,
        callback: ((List<String>) -> Unit)?
    ) {
        runTask {
            val list = ZIMSDK.database()?.getMessageInfoDao()?.search(
                chatIds, keywords, pageSize, sinceId, maxId, messageTypes, sendUserIds, beginTime, endTime
            ) ?: emptyList()
            // With no database, the callback gets an empty list.
            QueryMessageLogCallback(callback).invoke(list)
        }
    }
}
