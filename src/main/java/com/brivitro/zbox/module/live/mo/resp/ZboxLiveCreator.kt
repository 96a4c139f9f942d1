package com.brivitro.zbox.module.live.mo.resp

/**
 * All fields are nullable, so callers must handle a missing avatar, name or ID.
 */
data class ZboxLiveCreator(

    /* 主播头像 */
    var avatar: String?,

    /* 主播姓名 */
    var realName: String?,

    /* 主播 ID */
    var userId: String?,
)
