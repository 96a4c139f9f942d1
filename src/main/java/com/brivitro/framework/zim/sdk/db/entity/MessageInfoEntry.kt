/*
 * Room row for one message. uId is the primary key, messageId has a unique index, and chatId has a
 * plain index for per-chat lookups. Two ignored caches turn raw columns into parsed objects on
 * demand: extraParamsInfo from the extraParams JSON, and messageContentInfo from content through
 * createMessageContent, chosen by messageType. Each cache is rebuilt only when its source fields
 * differ from the ones it was built from.
 */
package com.brivitro.framework.zim.sdk.db.entity

import com.brivitro.framework.zim.sdk.bean.ZIMMessageContentInfo
import com.brivitro.framework.zim.sdk.createMessageContent
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.sdk.bean.ZIMExtraParamsInfo

/**
 * 消息（表 message_info）：uId 为本地 id，messageId 为服务端消息 id（唯一）。
 */
@Keep
@Entity(
    tableName = "message_info",
    indices = [Index(value = ["messageId"], unique = true), Index(value = ["chatId"])]
)
/**
 * A plain class rather than a data class, so equality is by reference and toString is the
 * hand-written one below.
 */
class MessageInfoEntry @JvmOverloads constructor(
    @PrimaryKey
    var uId: Long = 0,
    chatId: String? = "",
    var chatType: Int = 0,
    var messageId: Long = 0,
    var senderId: String = "",
    var senderName: String? = null,
    var receiverId: String = "",
    var messageType: Int = 0,
    var content: String = "",
    var sendTime: Long = 0,
    var extraParams: String? = null,
    var sendStatus: Int = 0,
    var messageStatus: Int = 0,
    var groupId: String? = null,
    var parentMessageId: Long = 0,
    var conversationId: String? = null,
    var readCount: Int? = null,
    var replyCount: Int? = null,
    var orignText: String? = null,
    var channel: Int = 0,
    var senderAvatar: String? = null,
    var modify: Int = 0,
    var modifyDetail: String? = null,
) {
    /**
     * The constructor's chatId is a bare parameter; this property maps null to an empty string, so
     * an entry never holds a null chatId.
     */
    var chatId: String = chatId ?: ""

    /** 是否自动回复 */
    @Ignore
    var autoReply: Boolean = false

    @Ignore
    var cmdCode: Int = 0

    @Ignore
    private var parsedExtraParams: ZIMExtraParamsInfo? = null

    /** extraParams 解析后的 JSON（随 extraParams 变化重新解析） */
    val extraParamsInfo: ZIMExtraParamsInfo
        get() {
            val cached = parsedExtraParams
            if (cached != null && cached.originExtraParams == extraParams) return cached
            return ZIMExtraParamsInfo(extraParams, extraParams.parseJsonObject(false)).also { parsedExtraParams = it }
        }

    @Ignore
    private var parsedContentInfo: ZIMMessageContentInfo? = null

    /** content 按 messageType 解析后的内容（随 content、messageType 变化重新解析） */
    val messageContentInfo: ZIMMessageContentInfo
        get() {
            val cached = parsedContentInfo
            // Both fields must match. If messageType changes while content stays the same, the
            // content is parsed again for the new type.
            if (cached != null && cached.originContent == content && cached.messageType == messageType) return cached
            return ZIMMessageContentInfo(content, messageType, createMessageContent(messageType, content)).also { parsedContentInfo = it }
        }

    /**
     * Shows only some of the fields; extraParams, groupId and the other columns are left out.
     */
    override fun toString(): String =
        "MessageInfoEntry(uId=$uId, chatId=$chatId, messageId=$messageId, senderId=$senderId, messageType=$messageType, content=$content, sendTime=$sendTime, sendStatus=$sendStatus)"
}
