/*
 * Resolves a message sender's display name once a user lookup finishes, saves it on the message
 * entry and shows it in the title view. It returns early when the view's tag no longer equals the
 * message id, so a view that has been bound to another message keeps its text.
 */
package com.brivitro.framework.zim.ui.model

import android.widget.TextView
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper

/**
 * 发送人名称更新回调
 */
internal class SenderNameCallback(
    private val messageInfo: MessageInfoEntry,
    private val txtTitle: TextView,
    private val showGroupNickname: Boolean,
    private val showRemark: Boolean,
    private val showNodeName: Boolean
) : (UserInfoEntry?, ZIMApiException?) -> Unit {
    override fun invoke(
        user: UserInfoEntry?,
        e: ZIMApiException?
    ) {
        val msgId = messageInfo.getMessageId()
        val tag = txtTitle.tag
        if (tag !is Long || msgId != tag) {
            return
        }
        val groupName = if (showGroupNickname) {
            val chatId = ChatIdHelper.getContactId(messageInfo.getChatId())
            ZIMSDK.getGroupMemberManager().getGroupNickname(chatId, messageInfo.getSenderId())
        } else {
            ""
        }
        // Preference order is the user's combined name, then the group nickname, then the sender
        // name stored on the message; the error argument is never read.
        var finalDisplayName: String? =
            user?.getDisplayNameWithGroupNickname(groupName, showRemark)
        if (finalDisplayName == null) {
            finalDisplayName = if (groupName.isEmpty()) {
                messageInfo.getSenderName()
            } else {
                groupName
            }
        }
        // For example, name "Ann" with node "HQ" becomes "Ann (HQ)".
        if (showNodeName && (user?.nodeName?.length ?: 0) > 0) {
            finalDisplayName = "$finalDisplayName (${user?.nodeName ?: ""})"
        }
        messageInfo.setSenderDisplayName(finalDisplayName)
        txtTitle.text = messageInfo.getSenderDisplayName()
    }
}
