/*
 * Has the same fields as Creator, but as var properties that can be changed after creation.
 */
package com.brivitro.zbox.module.live.mo.resp

data class CreatorDto(
    var avatar: String?,
    var realName: String?,
    var userId: String?
)
