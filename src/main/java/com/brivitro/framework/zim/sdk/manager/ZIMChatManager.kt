package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 会话：每条发出或收到的消息更新其会话的最后一条消息（没有会话时新建），对方发来的消息计入未读；
 * 会话列表变化时通知观察者。
 */
class ZIMChatManager : BaseManager() {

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
            val isSameMessage = chat.messageId == message.messageId || chat.messageId == message.uId
            if (message.sendTime < chat.sendTime && !isSameMessage) return
            chat.messageId = message.messageId
            chat.senderId = message.senderId
            chat.senderName = message.senderName
            chat.receiverId = message.receiverId
            chat.messageType = message.messageType
            chat.content = message.content
            chat.sendTime = message.sendTime
            chat.sendStatus = message.sendStatus
            chat.messageStatus = message.messageStatus
            chat.extraParams = message.extraParams
            chat.isDelete = false
            if (message.senderId != ZIMSDK.currentUserId && !isSameMessage) chat.unreadCount += 1
            dao.insertOrReplace(chat)
        }
        notifyChatListChanged()
    }

    /** 注册后立即收到当前列表 */
    fun addChatListObserver(observer: ChatListChangedObserver) {
        if (observers.addIfAbsent(observer)) observer.onChatListChanged(queryChatList())
    }

    fun removeChatListObserver(observer: ChatListChangedObserver) {
        observers.remove(observer)
    }

    private fun notifyChatListChanged() {
        if (observers.isEmpty()) return
        val list = queryChatList()
        observers.forEach { it.onChatListChanged(list) }
    }

    override fun onDestroy() {
        observers.clear()
        super.onDestroy()
    }
}
