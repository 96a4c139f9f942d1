/*
 * A call confirm popup whose message text is the mobile number.
 */
package com.brivitro.framework.zim.ui.chat.popup

import android.content.Context

/**
 * 拨号前确认手机号：说明文字就是号码本身。
 */
class MobileConfirmPopup(context: Context) : CallPhonePopup(context) {

    fun setMobile(mobile: String) {
        setText(mobile)
    }
}
