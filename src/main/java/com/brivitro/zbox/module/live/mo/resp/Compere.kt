/*
 * Holds one person's avatar, real name and user id; each is read-only and may be null.
 */
package com.brivitro.zbox.module.live.mo.resp

data class Compere(
    val avatar: String?,
    val realName: String?,
    val userId: String?
)
