/*
 * Holds one chat list row: an optional chat entry, an optional group info, and a line flag that
 * starts as true.
 */
package com.brivitro.framework.zim.sdk.bean

import androidx.annotation.Keep
import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry
import com.brivitro.framework.zim.sdk.model.ZIMChatGroupInfo

@Keep
data class ZIMChatListItemInfo(var chatInfo: ChatInfoEntry? = null,
                               var chatGroupInfo: ZIMChatGroupInfo? = null,

                               //是否显示线条
                               var showLine: Boolean = true)
