/*
 * Read-only record of avatar, real name and user id, any of which may be null.
 */
package com.brivitro.zbox.module.live.mo.resp

data class Creator(
    val avatar: String?,
    val realName: String?,
    val userId: String?
)
