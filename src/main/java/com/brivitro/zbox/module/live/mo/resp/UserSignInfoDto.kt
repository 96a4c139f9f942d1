/*
 * Carries only the two timestamps of a sign, both nullable Longs.
 */
package com.brivitro.zbox.module.live.mo.resp

data class UserSignInfoDto(
    /**签到时间*/
    var gmtCreate: Long?,
    /**修改时间*/
    var gmtModified: Long?
)
