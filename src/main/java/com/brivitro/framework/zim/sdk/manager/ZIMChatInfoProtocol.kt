/*
 * Holds mutable display and ordering data for a chat entry, plus an optional update callback.
 */
package com.brivitro.framework.zim.sdk.manager

import androidx.annotation.Keep

/**
 * primaryKey comes from the data-class hashCode, which covers every constructor property. Changing
 * any field, for example unreadCount from 0 to 3, therefore usually yields a different key.
 */
@Keep
data class ZIMChatInfoProtocol(
    var title: String = "",
    var desc: String? = null,
    var linkUrl: String = "",
    //未读消息数
    var unreadCount: Int = 0,
    //是否置顶
    var isTop: Boolean = false,
    //是否禁止回复
    var disReply: Boolean = true,
    //更新回调
    var updateBlock: (() -> Unit)? = null,
    //是否免打扰
    var isMute: Boolean = false,
    //埋点追踪信息
    var trackInfo: String? = null,
    //用于排序的时间戳
    var sortTime: Long = 0,
    //用于排序的索引
    var sortIndex: Int? = null,
    //头像
    var avatar: String? = null,
    //是否禁止长按
    var disableLongPress: Boolean = false
) {

    /**
     * 用作主键，取自 hashCode
     */
    fun primaryKey(): String = "${hashCode()}"

}
