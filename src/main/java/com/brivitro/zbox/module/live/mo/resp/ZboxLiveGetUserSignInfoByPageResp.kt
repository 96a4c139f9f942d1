/*
 * Holds one page of user sign-ins with a String total.
 */
package com.brivitro.zbox.module.live.mo.resp

data class ZboxLiveGetUserSignInfoByPageResp(

    /* 签到 ID */
    var signId: String?,

    /* 签到状态 */
    var signStatus: Int?,

    /* 总数 */
    var total: String?,

    /* 用户签到信息 实体列表 */
    var userSignInfos: List<UserSignInfo>?,
) {
    fun isOpenSign(): Boolean {
        // Null or non-1 status gives false.
        return signStatus == 1
    }
}
