/*
 * Holds one live message and exposes display-ready role and sender name strings, each derived from
 * the optional extraParams through LiveApiUtils.toSafeString.
 */
package com.brivitro.zbox.module.live.mo.resp

import com.brivitro.zbox.module.live.api.LiveApiUtils

data class Message(
    var cmdCode: String?,
    var content: String?,
    var extraParams: ExtraParams?,
    var groupId: String?,
    var msgType: String?,
    var senderId: String?
) {
    val role: String
        get() = LiveApiUtils.toSafeString(extraParams?.role)

    // Falls back to sender_name when senderName is missing or empty
    val senderSafeName: String
        get() = if (extraParams?.senderName.isNullOrEmpty()) {
            // A null extraParams also lands here, because the safe call yields null and
            // isNullOrEmpty treats it as empty.
            LiveApiUtils.toSafeString(extraParams?.sender_name)
        } else {
            LiveApiUtils.toSafeString(extraParams?.senderName)
        }
}
