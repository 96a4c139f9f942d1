/*
 * Holds desktop login state with mute, leave and non-working-time settings, and every field has a
 * default.
 */
package com.brivitro.zbox.module.main.im

import androidx.annotation.Keep

@Keep
data class ZBoxPCLoginInfo(
    var status: Boolean = false,
    var mute: Boolean = false,
    var leave: Boolean = false,
    var isHoliday: Boolean = false,
    var userId: String = "",
    var nonworkingTimeMute: Boolean = false,  //智能应答
    var nonWorkTime: List<ZIMNonWorkTimeInfo> = arrayListOf(),
    var leaveWithoutMute: Boolean = false //是否无消息模式


) {

    /**
     * Only status, mute and userId are overwritten, and any argument left out resets its field to
     * false or empty instead of keeping the current value.
     */
    fun setData(
        status: Boolean = false,
        mute: Boolean = false,
        userId: String = ""
    ) {
        this.status = status
        this.mute = mute
        this.userId = userId
    }
}
