/*
 * Adapts the confirm action to a two-argument call listener, which here always receives null for
 * both.
 */
package com.brivitro.framework.zim.ui.chat.popup

import android.content.Context

/**
 * 聊天里的手机号拨号弹窗：点 "呼叫" 时回调 (名称, 路径)；单个号码时两者都没有（null）。
 */
class ChatPopupWindow(context: Context) : CallPhonePopup(context) {

    fun setOnCallListener(listener: (name: String?, path: String?) -> Unit) {
        setOnConfirm { listener(null, null) }
    }
}
