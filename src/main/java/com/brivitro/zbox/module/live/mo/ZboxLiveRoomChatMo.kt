/*
 * Holds one live-room chat message and derives display values from its nullable extra parameters,
 * passing each through LiveApiUtils.toSafeString so callers get strings instead of nulls.
 */
package com.brivitro.zbox.module.live.mo

import com.brivitro.zbox.module.live.api.LiveApiUtils

data class ZboxLiveRoomChatMo(
    var chatType: Int?,
    var content: String?,
    var disableOfflinePush: Boolean?,
    var extraParams: ExtraParams?,
    var msgType: String?,
    var sendTime: Long?,
    var senderId: String?,
    var type: String?,
    var total: Int?
) {
    // First non-empty of senderName, sender_name and real_name, else ""
    fun getSenderSafeName(): String {
        if (!extraParams?.senderName.isNullOrEmpty()) {
            return LiveApiUtils.toSafeString(extraParams?.senderName)
        }
        if (!extraParams?.sender_name.isNullOrEmpty()) {
            return LiveApiUtils.toSafeString(extraParams?.sender_name)
        }
        if (!extraParams?.real_name.isNullOrEmpty()) {
            return LiveApiUtils.toSafeString(extraParams?.real_name)
        }
        return ""
    }

    fun getCmdCode(): String {
        return LiveApiUtils.toSafeString(extraParams?.cmdCode)
    }

    fun getEditParams(): EditParams {
        // When extraParams or its data is null, a new EditParams(true, true) is built on every
        // call and never stored, so changes to it do not stay on the message.
        return extraParams?.data ?: EditParams(true, true)
    }
}
