/*
 * Holds four nullable, mutable values; senderName and sender_name are separate properties, each
 * set on its own.
 */
package com.brivitro.zbox.module.live.mo.resp

data class ExtraParams(
    var messageGroupType: Int?,
    var role: String?,
    var senderName: String?,
    var sender_name: String?
)
