/*
 * Room row for one chat, keyed by chatId, that also carries a copy of the chat's last message
 * (messageId, sender, content, sendTime, statuses). extraParams stays raw JSON text in the table,
 * and extraParamsInfo parses it only when read, keeping the result in an ignored field that is
 * reused until the text changes.
 */
package com.brivitro.framework.zim.sdk.db.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.sdk.bean.ZIMExtraParamsInfo

/**
 * 会话（表 chat_info），带最后一条消息的摘要。
 */
@Keep
@Entity(tableName = "chat_info")
data class ChatInfoEntry @JvmOverloads constructor(
    @PrimaryKey
    var chatId: String,
    var contactId: String = "",
    var chatName: String? = null,
    var chatType: Int = 0,
    var avatar: String? = null,
    var unreadCount: Int = 0,
    @ColumnInfo(defaultValue = "0")
    var lastReadMsgId: Long = 0,
    var mute: Boolean = false,
    var stick: Boolean = false,
    var cancelStickTime: Long = 0,
    var tagInfo: String? = null,
    var watchword: String? = null,
    var watchwordIcon: String? = null,
    var messageId: Long? = null,
    var senderId: String? = null,
    var senderName: String? = null,
    var receiverId: String? = null,
    var messageType: Int = 0,
    var groupType: Int = 0,
    var content: String? = null,
    var sendTime: Long = 0,
    var sendStatus: Int? = null,
    var messageStatus: Int? = null,
    var extraParams: String? = null,
    var disableReply: Boolean = false,
    var enableCloudDisk: Boolean = false,
    var contactRemark: String? = null,
    var disableChat: Boolean = false,
    var chatEnable: Boolean = true,
    var forwardMsg: Boolean = true,
    var accessType: Int = 0,
    var chatGroupId: String? = null,
    var fixedConversation: Boolean = false,
    var parentGroupId: String? = null,
    var defaultSubgroupId: String? = null,
    var isDelete: Boolean = false,
) {
    /**
     * Body properties like this one and the four below are still table columns, but they are not
     * constructor parameters, so the generated equals, hashCode, copy and toString leave them out.
     */
    var groupTypeTag: List<GroupInfoEntry.GroupTypeTag>? = null

    var typeTag: List<GroupInfoEntry.GroupTypeTag>? = null

    var linkUrl: String? = null

    var stickTime: Long = 0

    var displayTime: Long = 0

    @Ignore
    private var parsedExtraParams: ZIMExtraParamsInfo? = null

    /** extraParams 解析后的 JSON（随 extraParams 变化重新解析） */
    val extraParamsInfo: ZIMExtraParamsInfo
        get() {
            val cached = parsedExtraParams
            // Reuse happens only when the cached source text equals the current extraParams. For
            // example, after extraParams changes from one JSON text to another, the comparison
            // fails and the text is parsed again.
            if (cached != null && cached.originExtraParams == extraParams) return cached
            // The new wrapper keeps the text it was built from, which is what the check above
            // compares on the next read.
            return ZIMExtraParamsInfo(extraParams, extraParams.parseJsonObject(false)).also { parsedExtraParams = it }
        }
}
