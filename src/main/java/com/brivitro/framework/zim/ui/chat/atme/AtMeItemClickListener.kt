/*
 * Opens a page for a tapped row in the at-me message list. The row's message entry supplies a
 * parsed chat id, a chat type, a title and its message id, which are packed into a page address
 * and handed to ZRouter.open.
 */
package com.brivitro.framework.zim.ui.chat.atme

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vinpin.adapter.MultiItemTypeAdapter
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import com.brivitro.router.ZRouter
import org.json.JSONObject

class AtMeItemClickListener(private val list: List<@JvmSuppressWildcards MessageInfoEntry>) :
    MultiItemTypeAdapter.c_2 {
    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        // Positions outside the list are ignored, so an index of -1 or one past the end opens
        // nothing.
        if (position in 0..list.lastIndex) {
            val entry = list[position]
            val pushData = entry.getFromExtraParams("pushData")
            // A missing or non-JSON pushData extra leaves the title empty. The title is
            // URL-encoded below so spaces or ampersands can't break the query string.
            val title = (pushData as? JSONObject)?.optString("title") ?: ""
            val chatInfo = ChatIdHelper
            val uri =
                "https://h5.chat.example/im/message.htm?chatID=${chatInfo.parseChatId(entry.chatId)}&chatType=${chatInfo.parseChatType(entry.chatId)}&chatName=${Uri.encode(title)}&locationMsgId=${entry.messageId}"
            ZRouter.open(uri)
        }
    }

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        // Returning false leaves long presses unconsumed.
        return false
    }
}
