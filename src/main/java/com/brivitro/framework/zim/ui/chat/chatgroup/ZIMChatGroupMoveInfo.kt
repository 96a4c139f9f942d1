/*
 * A row model that pairs a group with its availability and selection flags for the move screen.
 */
package com.brivitro.framework.zim.ui.chat.chatgroup

import androidx.annotation.Keep
import com.brivitro.framework.zim.sdk.model.ZIMChatGroupInfo

@Keep
data class ZIMChatGroupMoveInfo(
    var chatGroupInfo: ZIMChatGroupInfo,
    var enabled: Boolean = false,
    var selected: Boolean = false
)
