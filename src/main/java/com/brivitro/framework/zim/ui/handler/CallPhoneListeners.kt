/*
 * Function objects that chain the call steps through ZIMCallPhoneHandler. The call popup's confirm
 * leads to handleCallPhoneClick, and a fetched user fills in the number and shows the mobile
 * confirm popup. That confirm requests the call permission, and the permission result goes to
 * dialPhone. Each carries the activity and entry its step needs.
 */
package com.brivitro.framework.zim.ui.handler

import android.app.Activity
import bb.PermissionManager
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry

/** "呼叫 xx" 弹窗点了呼叫：号码可用则确认号码，否则先拉取完整号码 */
class CallPhonePopupListener(
    private val handler: ZIMCallPhoneHandler,
    private val activity: Activity,
    private val entry: UserInfoEntry,
) : () -> Unit {
    override fun invoke() = handler.handleCallPhoneClick(activity, entry)
}

/** 完整号码拉取完成：写回 entry 后弹出号码确认；拉取失败不弹 */
class CallPhoneUserInfoCallback(
    private val activity: Activity,
    private val entry: UserInfoEntry,
    private val handler: ZIMCallPhoneHandler,
) : (UserInfoEntry?, ZIMApiException?) -> Unit {
    override fun invoke(user: UserInfoEntry?, e: ZIMApiException?) {
        // A non-null user proceeds even when e is set; e itself is never read.
        if (user == null) return
        // entry is changed in place, so the confirm popup and later steps given this entry see the
        // fetched number.
        entry.mobile = user.mobile
        handler.showMobileConfirmPopup(activity, entry)
    }
}

/** 号码确认后申请拨号权限 */
class MobileCallConfirmListener(
    private val handler: ZIMCallPhoneHandler,
    private val activity: Activity,
    private val entry: UserInfoEntry,
) : () -> Unit {
    override fun invoke() = handler.requestCallPhonePermission(activity, entry)
}

/** 拨号权限的结果：交给 dialPhone（未授权时提示） */
class CallPhonePermissionCallback(
    private val activity: Activity,
    private val entry: UserInfoEntry,
    private val handler: ZIMCallPhoneHandler,
) : PermissionManager.Callback {
    override fun onResult(isAllGranted: Boolean) = ZIMCallPhoneHandler.dialPhone(activity, entry, handler, isAllGranted)
}
