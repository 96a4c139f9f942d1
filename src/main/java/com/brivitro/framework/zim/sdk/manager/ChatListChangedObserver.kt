/*
 * Single-method callback interface that receives the chat list as ChatInfoEntry rows.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry

/**
 * 会话列表的观察者：注册时和每次列表变化时收到整个列表。
 */
interface ChatListChangedObserver {
    fun onChatListChanged(chatList: List<ChatInfoEntry>)
}
