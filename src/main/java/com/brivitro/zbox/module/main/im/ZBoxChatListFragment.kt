/*
 * Lists IM conversations as text rows in a ListView with an empty view. It subscribes to the chat
 * manager when the view is created and unsubscribes when the view is destroyed. Each change
 * notification rebuilds every row and hands the result to the main thread.
 */
package com.brivitro.zbox.module.main.im

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.buildDigest
import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry
import com.brivitro.framework.zim.sdk.manager.ChatListChangedObserver
import com.brivitro.zbox.module.main.R

/** The message tab: the IM conversation list (name, last message, unread count), its empty state when there is none. */
class ZBoxChatListFragment : Fragment(), ChatListChangedObserver {
    /**
     * Nulled in onDestroyView so that a post arriving late does nothing.
     */
    private var adapter: ArrayAdapter<String>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.zbox_chat_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = ArrayAdapter<String>(view.context, android.R.layout.simple_list_item_1)
        val list = view.findViewById<ListView>(R.id.chat_list)!!
        list.adapter = adapter
        list.emptyView = view.findViewById(R.id.chat_list_empty)
        ZIMSDK.chatManager().addChatListObserver(this)
    }

    override fun onChatListChanged(chatList: List<ChatInfoEntry>) {
        // Example: chatName null, contactId "u1" and unreadCount 3 give "u1 (3)" followed by the
        // digest on a second line.
        val lines = chatList.map { chat ->
            val unread = if (chat.unreadCount > 0) " (${chat.unreadCount})" else ""
            "${chat.chatName ?: chat.contactId}$unread\n${buildDigest(chat.messageType, chat.content)}"
        }
        // view is null once the view is gone, which skips the update.
        view?.post {
            // clear then addAll replaces the whole list each time.
            adapter?.run { clear(); addAll(lines) }
        }
    }

    override fun onDestroyView() {
        // Unsubscribed before super so no change reaches a destroyed view.
        ZIMSDK.chatManager().removeChatListObserver(this)
        adapter = null
        super.onDestroyView()
    }
}
