/*
 * Has the same three nullable fields as Compere, but as var properties, so each can be reassigned
 * after construction.
 */
package com.brivitro.zbox.module.live.mo.resp

data class CompereDto(
    var avatar: String?,
    var realName: String?,
    var userId: String?
)
