/*
 * Describes one conversation group; custom defaults to true, so a group built without that field
 * counts as user-made.
 */
package com.brivitro.framework.zim.sdk.model

import androidx.annotation.Keep

/**
 * 会话分组：chatGroupId、名称；custom 为用户自建的分组（其余为预置分组）。
 */
@Keep
data class ZIMChatGroupInfo(
    var chatGroupId: String = "",
    var chatGroupName: String? = null,
    var custom: Boolean = true,
) {
    fun isCustomChatGroup(): Boolean = custom
}
