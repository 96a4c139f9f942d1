/*
 * Handles the call-phone route. It reads a userId from the request, loads that user's stored info,
 * and makes sure a usable mobile number is present. If the number is missing or masked with "*",
 * it is fetched fresh first. It then shows a popup with the number. Tapping call requests the
 * CALL_PHONE permission; once granted, it starts the dialer and sends a call-record message into
 * the one-to-one chat with that user. The steps run in this order: lookup, popup, permission,
 * dial, record.
 */
package com.brivitro.framework.zim.ui.handler

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.brivitro.framework.zim.network.toJsonString
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import com.brivitro.framework.zim.sdk.message.content.ZIMMeetingContent
import com.brivitro.framework.zim.sdk.message.send.ZIMMessageBody
import com.brivitro.framework.zim.ui.chat.popup.ChatPopupWindow
import com.brivitro.router.RouterRequest
import com.brivitro.router.ZTPRouterProtocol
import com.brivitro.router.annotation.Router
import bb.PermissionManager
import logging.Logger
import utils.ToastHelper

/**
 * 处理：拨打电话.
 */
@Router(path = "https://com.brivitro.im.handler.CallMobilePhoneHandler")
internal class ZIMCallMobilePhoneHandler : ZTPRouterProtocol {

    override fun onHandler(context: Context, request: RouterRequest) {
        if (Logger.isEnabled()) {
            Logger.log("ZIMCallPhoneHandler, ZIMCallMobilePhoneHandler called params=${request.params.toJsonString()}")
        }
        // A request without a userId is dropped silently.
        val userId = request.params["userId"] ?: return
        // 只在 Activity 下处理
        if (context !is Activity) {
            return
        }
        // If no user info is found, nothing is shown. Inside the lambda, context is already known
        // to be an Activity.
        ZIMSDK.userManager().getUserInfo(userId) { data, _ ->
            if (data == null) {
                return@getUserInfo
            }
            onCallPhoneItemClicked(context, data)
        }

    }

    /**
     * 请求拨号权限
     */
    private fun requestCallPermission(
        context: Activity,
        userInfoEntry: UserInfoEntry
    ) {
        // If the permission is denied, only a toast is shown, and nothing is dialed or recorded.
        PermissionManager.getInstance().request(
            context,
            { granted: Boolean ->
                if (!granted) {
                    ToastHelper.instance().show(context, "请在设置中开启电话权限用于拨打电话")
                } else {
                    val intent = Intent(Intent.ACTION_CALL)
                    // A null mobile produces the URI "tel:" with no number.
                    intent.data = Uri.parse("tel:${userInfoEntry.mobile ?: ""}")
                    context.startActivity(intent)
                    // The record message is sent right after the dialer starts, whether or not the
                    // call connects.
                    sendCallRecordMessage(userInfoEntry)
                }
            },
            Manifest.permission.CALL_PHONE
        )
    }

    /**
     * 显示手机拨号
     */
    private fun showCallPopup(
        context: Activity,
        userInfoEntry: UserInfoEntry
    ) {
        val popupWindow = ChatPopupWindow(context)
        val mobile = userInfoEntry.mobile ?: ""
        popupWindow.setText(mobile)
        // Both listener arguments are ignored. The entry captured when the popup was built decides
        // which number is dialed.
        popupWindow.setOnCallListener(object : (String?, String?) -> Unit {
            override fun invoke(name: String?, path: String?) {
                requestCallPermission(context, userInfoEntry)
            }
        })
        val parent = context.window.decorView
        popupWindow.show(parent)
    }

    private fun onCallPhoneItemClicked(context: Activity, userInfoEntry: UserInfoEntry) {
        // 如果手机号本地已经有了，而且不包含 * 就直接显示了 popup
        if (!(userInfoEntry.mobile.isNullOrEmpty()) && userInfoEntry.mobile?.contains("*") == false) {
            showCallPopup(context, userInfoEntry)
            return
        }
        // 需要获取最新的手机号
        val userManager = ZIMSDK.userManager()
        // A null empNumber is passed as an empty string. The fetch results are ignored, and the
        // entry is re-read from local storage afterwards. The popup is shown with whatever number
        // that read returns, even if it is still masked.
        userManager.fetchUserInfo(
            userInfoEntry.userId,
            userInfoEntry.empNumber ?: "",
            "mobile"
        ) { _, _ ->
            // The popup is shown when the fetch callback fires and reads the mobile from the
            // reloaded entry, falling back to the original one.
            userManager.getUserInfo(userInfoEntry.userId) { data, _ ->
                showCallPopup(context, data ?: userInfoEntry)
            }
        }
    }

    /**
     * Builds meeting content from the current user to the dialed user, serializes it, and wraps it
     * in a message body for the chat derived from the dialed user's id. A null current user name
     * becomes an empty string. If create returns null, no message is sent.
     */
    internal fun sendCallRecordMessage(userInfoEntry: UserInfoEntry) {
        val zimsdk = ZIMSDK
        val selfId = zimsdk.currentUserId()
        val bodyStr = ZIMMeetingContent(
            selfId,
            userInfoEntry.userId,
            1,
            fromUserName = zimsdk.currentUser()?.trueName ?: "",
            toUserName = userInfoEntry.trueName
        ).toJsonString()
        val chatId = ChatIdHelper.buildChatId(userInfoEntry.userId, 0)
        val zimMessageBody: ZIMMessageBody? = ZIMMessageBody.create(
            16,
            chatId,
            0,
            userInfoEntry.trueName ?: "",
            false,
            null,
            bodyStr
        )
        if (zimMessageBody != null) {
            zimsdk.sendMessage(zimMessageBody)
        }
    }
}
