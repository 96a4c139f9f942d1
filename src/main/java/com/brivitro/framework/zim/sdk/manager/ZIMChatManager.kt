/*
 * Keeps one chat row per chatId in step with its messages: a sent or received message becomes the
 * row's shown last message, and deletions, recalls and read changes patch that row. Each chat-row
 * write is a read-modify-write under one lock. After the lock is released, a freshly queried chat
 * list is pushed to observers.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.runTask
import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

/**
 * 会话：每条发出或收到的消息更新其会话的最后一条消息（没有会话时新建），对方发来的消息计入未读；
 * 会话列表变化时通知观察者；删除、清空会话里的消息，未读数与已读位置，撤回。
 */
class ZIMChatManager : BaseManager() {

    /**
     * Written to messageStatus of the message row, and of the chat row when that row shows the
     * message.
     */
    companion object {
        /** 已撤回的消息 */
        const val MESSAGE_STATUS_RECALLED = -1
    }

    /**
     * Copy-on-write, so observers may register or leave while a notification is running.
     */
    private val observers = CopyOnWriteArrayList<ChatListChangedObserver>()

    private val lock = Any()

    fun findChatById(chatId: String): ChatInfoEntry? = ZIMSDK.database()?.getChatInfoDao()?.findByChatId(chatId)

    fun getChatInfo(chatId: String): ChatInfoEntry? = findChatById(chatId)

    /** 会话列表：置顶在前，再按最后消息时间从新到旧 */
    fun queryChatList(): List<ChatInfoEntry> = ZIMSDK.database()?.getChatInfoDao()?.queryAll() ?: emptyList()

    /**
     * 用消息更新会话；chatName 为新建会话时的名字（收到的消息用发送者名或群 id）。
     * 比会话里最后一条旧的消息只在发送状态变化时更新。
     */
    fun updateChatWithMessage(message: MessageInfoEntry, chatName: String? = null) {
        val dao = ZIMSDK.database()?.getChatInfoDao() ?: return
        synchronized(lock) {
            val chat = dao.findByChatId(message.chatId) ?: ChatInfoEntry(
                chatId = message.chatId,
                contactId = ChatIdHelper.getContactId(message.chatId),
                chatName = chatName ?: if (message.chatType == 0) message.senderName else null,
                chatType = message.chatType,
            )
            if (chatName != null && chat.chatName.isNullOrEmpty()) chat.chatName = chatName
            // A match on either the message's messageId or its uId means this is the message the
            // chat already shows, so it is updated without counting as new.
            val isSameMessage = chat.messageId == message.messageId || chat.messageId == message.uId
            // An older, different message is ignored, and the return leaves the whole function, so
            // nothing is written or notified. E.g. the chat shows sendTime 2000, so a message with
            // sendTime 1500 and another id is dropped.
            if (message.sendTime < chat.sendTime && !isSameMessage) return
            showMessage(chat, message)
            chat.isDelete = false
            // Unread grows for another user's message unless it is the one the chat already shows.
            if (message.senderId != ZIMSDK.currentUserId && !isSameMessage) chat.unreadCount += 1
            dao.insertOrReplace(chat)
        }
        notifyChatListChanged()
    }

    /** 会话显示的最后一条消息；没有消息时清空 */
    private fun showMessage(chat: ChatInfoEntry, message: MessageInfoEntry?) {
        // A null message clears the shown fields and sets messageType to 0 but keeps sendTime, so
        // an emptied chat keeps its last time.
        chat.messageId = message?.messageId
        chat.senderId = message?.senderId
        chat.senderName = message?.senderName
        chat.receiverId = message?.receiverId
        chat.messageType = message?.messageType ?: 0
        chat.content = message?.content
        message?.let { chat.sendTime = it.sendTime }
        chat.sendStatus = message?.sendStatus
        chat.messageStatus = message?.messageStatus
        chat.extraParams = message?.extraParams
    }

    /**
     * 删除会话里的消息（本机）：查到的消息交给 DeleteMessagesCallback 删除；messageIds 为空时清空会话的全部消息。
     */
    fun deleteMessages(chatId: String, messageIds: List<Long>) {
        // The chat must exist before any work is queued; the query and DeleteMessagesCallback then
        // run inside runTask.
        val chatInfo = findChatById(chatId) ?: return
        runTask {
            val list = if (messageIds.isEmpty()) emptyList()
                else ZIMSDK.database()?.getMessageInfoDao()?.queryByMessageIds(chatId, messageIds) ?: emptyList()
            DeleteMessagesCallback(chatId, this, chatInfo).invoke(list)
        }
    }

    /** 删掉这些消息；会话显示的那条被删时换成剩下的最新一条 */
    fun removeMessages(chatInfo: ChatInfoEntry, messages: MutableList<MessageInfoEntry>) {
        val dao = ZIMSDK.database()?.getMessageInfoDao() ?: return
        dao.deleteByMessageIds(chatInfo.chatId, messages.map { it.messageId })
        // The newest remaining message is shown only when a deleted message is the one chatInfo
        // shows; otherwise no chat row is written and no notification is sent.
        if (messages.any { it.messageId == chatInfo.messageId }) showLatestMessage(chatInfo.chatId)
    }

    /** 清空会话的全部消息 */
    fun clearMessages(chatInfo: ChatInfoEntry) {
        ZIMSDK.database()?.getMessageInfoDao()?.deleteByChatId(chatInfo.chatId) ?: return
        showLatestMessage(chatInfo.chatId)
    }

    private fun showLatestMessage(chatId: String) {
        val dao = ZIMSDK.database()?.getChatInfoDao() ?: return
        synchronized(lock) {
            val chat = dao.findByChatId(chatId) ?: return
            // A limit of 1 yields the newest message; with none left, null clears the shown
            // fields.
            showMessage(chat, ZIMSDK.database()?.getMessageInfoDao()?.queryByChatId(chatId, 1)?.firstOrNull())
            dao.insertOrReplace(chat)
        }
        notifyChatListChanged()
    }

    fun updateUnreadCount(chatId: String, count: Int) = updateChat(chatId) { it.unreadCount = count }

    /** 已读到的消息 */
    fun updateReadMessageId(chatId: String, msgId: Long) = updateChat(chatId) { it.lastReadMsgId = msgId }

    /**
     * 会话里的消息 messageId 已被 senderId（senderName）撤回：消息记为已撤回（messageStatus -1），会话显示的正是它时一并更新。
     */
    fun recallMessage(chatId: String, senderId: String, senderName: String, messageId: Long, extraParams: JSONObject?) {
        val messageDao = ZIMSDK.database()?.getMessageInfoDao() ?: return
        messageDao.findByMessageId(messageId)?.let {
            it.messageStatus = MESSAGE_STATUS_RECALLED
            extraParams?.let { params -> it.extraParams = params.toString() }
            messageDao.update(it)
        }
        // The message row is found by messageId alone. The chat row is saved and observers are
        // notified whenever the chat exists, even if it shows another message.
        updateChat(chatId) {
            if (it.messageId == messageId) {
                it.messageStatus = MESSAGE_STATUS_RECALLED
                it.senderId = senderId
                it.senderName = senderName
            }
        }
    }

    /**
     * A missing chat returns from inside the lock, which skips both the write and the
     * notification; change runs while the lock is held.
     */
    private fun updateChat(chatId: String, change: (ChatInfoEntry) -> Unit) {
        val dao = ZIMSDK.database()?.getChatInfoDao() ?: return
        synchronized(lock) {
            val chat = dao.findByChatId(chatId) ?: return
            change(chat)
            dao.insertOrReplace(chat)
        }
        notifyChatListChanged()
    }

    /** 注册后立即收到当前列表 */
    fun addChatListObserver(observer: ChatListChangedObserver) {
        // Only a newly added observer gets the current list at once, and it gets it on the
        // caller's thread.
        if (observers.addIfAbsent(observer)) observer.onChatListChanged(queryChatList())
    }

    fun removeChatListObserver(observer: ChatListChangedObserver) {
        observers.remove(observer)
    }

    private fun notifyChatListChanged() {
        if (observers.isEmpty()) return
        // Runs one query per change, shared by all observers, and no query at all when there are
        // no observers.
        val list = queryChatList()
        observers.forEach { it.onChatListChanged(list) }
    }

    override fun onDestroy() {
        observers.clear()
        super.onDestroy()
    }
}
