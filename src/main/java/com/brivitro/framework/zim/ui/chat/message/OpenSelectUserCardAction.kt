/*
 * Opens the contact-card picker route for the activity's current chat.
 */
package com.brivitro.framework.zim.ui.chat.message

import android.net.Uri
import com.brivitro.router.ZRouter

internal class OpenSelectUserCardAction(
    private val activity: ZIMMessageListActivity
) : () -> Unit {
    override fun invoke() {
        openRoute()
    }

    private fun openRoute() {
        // Does nothing when the activity has no chat info; only the chat name is URI-encoded, and
        // a null name is sent as empty.
        val chatInfoEntry = activity.mChatInfo ?: return
        ZRouter.open("https://com.brivitro.im.handler.SelectUserCardHandler?contactId=" + chatInfoEntry.contactId + "&chatType=" + chatInfoEntry.chatType + "&chatName=" + Uri.encode(chatInfoEntry.chatName ?: ""))
    }

}
