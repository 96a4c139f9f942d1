/*
 * Links a user to a sign id; both timestamps are nullable Long values.
 */
package com.brivitro.zbox.module.live.mo.resp

data class UserSignInfo(
    /**头像*/
    var avatar: String?,
    /**签到时间*/
    var gmtCreate: Long?,
    /**修改时间*/
    var gmtModified: Long?,
    /**真实姓名*/
    var realName: String?,
    var signId: String?,
    /**用户ID*/
    var userId: String?
)
