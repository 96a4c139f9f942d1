/*
 * Identifies a user by id, name and avatar; all fields are nullable.
 */
package com.brivitro.zbox.module.live.mo.resp

data class ZboxLiveCompere(
    /**头像*/
    var avatar: String?,
    /**真实姓名*/
    var realName: String?,
    /**用户ID*/
    var userId: String?
)
