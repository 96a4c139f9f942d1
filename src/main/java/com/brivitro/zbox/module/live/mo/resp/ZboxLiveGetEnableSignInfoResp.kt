/*
 * Holds sign-in details; isOpenSign is true only when signInfo exists with status 1.
 */
package com.brivitro.zbox.module.live.mo.resp

data class ZboxLiveGetEnableSignInfoResp(

    /* 签到信息 实体 */
    var signInfo: SignInfo?,

    /* 用户签到信息 实体 */
    var userSignInfo: UserSignInfoDto?,
) {
    fun isOpenSign(): Boolean {
        return signInfo?.status == 1
    }
}
