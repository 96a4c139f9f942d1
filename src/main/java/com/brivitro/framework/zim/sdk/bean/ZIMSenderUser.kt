/*
 * Holds a message sender's profile, token and chat flags, and chooses a display name according to
 * an SDK-wide preference.
 */
package com.brivitro.framework.zim.sdk.bean

import androidx.annotation.Keep
import com.brivitro.framework.zim.sdk.ZIMSDK

@Keep
data class ZIMSenderUser(
    var userId: String = "",
    var nickName: String = "",
    var userName: String = "",
    var mobile: String = "",
    var avatar: String = "",
    var token: String = "",
    var chatEnable: Boolean = true,
    var forwardMsg: Boolean = true,
) {

    // 显示名称
    fun getDisplayName(): String {
        val isPriorityNickName = ZIMSDK.isPriorityNickName()
        // Whichever name is preferred falls back to the other when it is empty, e.g. nickName ""
        // with userName "amy" gives "amy".
        return if (isPriorityNickName) {
            nickName.ifEmpty { userName }
        } else {
            userName.ifEmpty { nickName }
        }
    }

}
