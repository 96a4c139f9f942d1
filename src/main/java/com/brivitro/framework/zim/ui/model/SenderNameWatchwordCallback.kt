/*
 * Resolves and stores a sender's display name as the plain name callback does, then also lays out
 * a watchword beside it. It refreshes the message's stored work signature from the user and
 * measures the name and watchword widths with a shared paint. It then binds the watchword view and
 * splits the row width between the two views. That split needs the parent's measured width, so an
 * unmeasured parent gets the work posted for later, tagged with the position; the posted task
 * applies only if that tag still matches.
 */
package com.brivitro.framework.zim.ui.model

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import com.brivitro.framework.zim.ui.util.EmojiTextUtil

/**
 * 发送人名称和口令更新回调
 */
internal class SenderNameWatchwordCallback(
    private val messageInfo: MessageInfoEntry,
    private val txtTitle: TextView,
    private val showNodeName: Boolean,
    private val context: Context,
    private val iconSize: Int,
    private val iconPadding: Int,
    private val txtWatchword: TextView,
    private val position: Int,
    private val viewGroup: ViewGroup
) : (UserInfoEntry?, ZIMApiException?) -> Unit {
    override fun invoke(
        user: UserInfoEntry?,
        e: ZIMApiException?
    ) {
        val msgId = messageInfo.getMessageId()
        val tag = txtTitle.tag
        // The title view's tag must hold this message's id as a Long; otherwise the view now shows
        // another message and the result is dropped.
        if (tag !is Long || msgId != tag) {
            return
        }
        val chatId = ChatIdHelper.getContactId(messageInfo.getChatId())
        // Unlike the plain callback, the group nickname is always looked up here, and no remark
        // flag is passed.
        val groupName = ZIMSDK.getGroupMemberManager().getGroupNickname(chatId, messageInfo.getSenderId())
        var finalDisplayName: String? =
            user?.getDisplayNameWithGroupNickname(groupName)
        if (finalDisplayName == null) {
            finalDisplayName = if (groupName.isEmpty()) {
                messageInfo.getSenderName()
            } else {
                groupName
            }
        }
        if (showNodeName && (user?.nodeName?.length ?: 0) > 0) {
            finalDisplayName = "$finalDisplayName (${user?.nodeName ?: ""})"
        }
        messageInfo.setSenderDisplayName(finalDisplayName)

        // 测量名称宽度
        ZIMMessageContentHelper.getPaint().textSize = txtTitle.textSize
        val nameWidth =
            ZIMMessageContentHelper.getPaint().measureText(messageInfo.getSenderDisplayName() ?: "")

        // 用户信息中的work_signature与本地不同时更新本地
        if (user != null) {
            val current = user.workSignatureInfo.workSignature
            if (current != null && user.workSignatureInfo.workSignature != messageInfo.getWorkSignature()) {
                messageInfo.setWorkSignature(user.workSignatureInfo.workSignature)
            }
        }

        val watchword = messageInfo.workSignature?.optString("watchword")
        val icon = messageInfo.workSignature?.optString("icon")
        var wordStr: Any = ""
        var wordWidth = 0f
        var wordIconWidth = 0
        if (!watchword.isNullOrEmpty()) {
            wordStr = EmojiTextUtil.parseEmojiText(context, watchword)
        }
        if (!icon.isNullOrEmpty()) {
            // A non-empty icon adds its size plus padding to the text width, e.g. 16 + 4 adds 20.
            wordIconWidth = iconSize + iconPadding
        }

        // 测量口令宽度
        ZIMMessageContentHelper.getPaint().textSize = txtWatchword.textSize
        wordWidth =
            ZIMMessageContentHelper.getPaint().measureText(wordStr.toString()) + wordIconWidth
        txtTitle.text = messageInfo.getSenderDisplayName()
        ZIMMessageContentHelper.bindWatchword(
            context,
            txtWatchword,
            messageInfo.workSignature,
            iconSize,
            iconPadding,
            position
        )
        // A zero measured width means the parent has not been laid out yet, so the widths cannot
        // be split now.
        if (viewGroup.measuredWidth != 0) {
            ZIMMessageContentHelper.adjustTitleWidths(
                viewGroup,
                txtTitle,
                txtWatchword,
                nameWidth,
                wordWidth
            )
        } else {
            // The tag records which position queued this task; a later bind changes it, which
            // turns the queued task into a no-op.
            viewGroup.tag = position
            viewGroup.post {
                layoutWatchword(
                    position,
                    viewGroup,
                    txtTitle,
                    txtWatchword,
                    nameWidth,
                    wordWidth
                )
            }
        }
    }

    companion object {
        /**
         * 布局口令
         */
        @JvmStatic
        private fun layoutWatchword(
            position: Int,
            viewGroup: ViewGroup,
            txtTitle: TextView,
            txtWatchword: TextView,
            nameWidth: Float,
            wordWidth: Float
        ) {
            layoutWatchwordIfTagMatches(
                position,
                viewGroup,
                txtTitle,
                txtWatchword,
                nameWidth,
                wordWidth
            )
        }

        /**
         * 布局口令 - 仅当 viewGroup 的 tag 仍为当前 position 时处理
         */
        @JvmStatic
        private fun layoutWatchwordIfTagMatches(
            position: Int,
            viewGroup: ViewGroup,
            txtTitle: TextView,
            txtWatchword: TextView,
            nameWidth: Float,
            wordWidth: Float
        ) {
            val tag = viewGroup.tag
            // Guards against the parent having been rebound between posting and running.
            if (tag !is Int || position != tag) {
                return
            }
            ZIMMessageContentHelper.adjustTitleWidths(
                viewGroup,
                txtTitle,
                txtWatchword,
                nameWidth,
                wordWidth
            )
        }
    }
}
