/*
 * Handles a router request to phone a user. It fetches the callee's profile, stops with a toast
 * when the callee has disabled telephone contact, and otherwise shows a call popup whose text
 * holds the name and any number passed in. The other methods each take the activity and the same
 * entry, and hand this handler to a popup, permission or profile callback object. The dial itself
 * needs the call permission, and after dialling a meeting message is sent to the chat built for
 * the callee.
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
import com.brivitro.framework.zim.ui.chat.popup.CallPhonePopup
import com.brivitro.framework.zim.ui.chat.popup.MobileConfirmPopup
import com.brivitro.router.RouterRequest
import com.brivitro.router.ZTPRouterProtocol
import com.brivitro.router.annotation.Router
import bb.PermissionManager
import logging.Logger
import utils.ToastHelper

@Router(path = "https://zim.zt-express.com/meeting/index.html")
class ZIMCallPhoneHandler : ZTPRouterProtocol {

	companion object {
		/**
		 * Dials only when the caller reports that the permission was granted; otherwise a toast
		 * asks the user to enable it in settings and nothing is sent. A null mobile gives a bare
		 * tel: URI. The meeting message is sent right after startActivity returns, so it goes out
		 * whether or not the call connects.
		 */
		fun dialPhone(activity: Activity, entry: UserInfoEntry, handler: ZIMCallPhoneHandler, hasPermission: Boolean) {
			if (!hasPermission) {
				ToastHelper.instance().show(activity, "请在设置中开启电话权限用于拨打电话")
				return
			}
			val intent = Intent(Intent.ACTION_CALL)
			intent.data = Uri.parse("tel:" + (entry.mobile ?: ""))
			activity.startActivity(intent)
			handler.sendMeetingMessage(entry)
		}
	}

	fun requestCallPhonePermission(activity: Activity, entry: UserInfoEntry) {
		// The callback gets the activity, the entry and this handler, so it can act on the outcome
		// once the platform answers the request.
		PermissionManager.getInstance().request(activity, CallPhonePermissionCallback(activity, entry, this), Manifest.permission.CALL_PHONE)
	}

	fun showMobileConfirmPopup(activity: Activity, entry: UserInfoEntry) {
		val popup = MobileConfirmPopup(activity)
		// A null mobile is shown as an empty number rather than failing.
		popup.setMobile(entry.mobile ?: "")
		popup.setOnConfirm(MobileCallConfirmListener(this, activity, entry))
		popup.show(activity.window.decorView)
	}

	fun handleCallPhoneClick(activity: Activity, entry: UserInfoEntry) {
		// 号码为空或含 * 时重新拉取号码
		if (entry.mobile.isNullOrEmpty() || entry.mobile?.contains("*") == true) {
			// The refetch asks only for the mobile field and passes an empty employee number when
			// none is known. No popup is shown here; the next step is left to the callback.
			ZIMSDK.userManager().fetchUserInfo(entry.userId, entry.empNumber ?: "", "mobile", CallPhoneUserInfoCallback(activity, entry, this))
			return
		}
		showMobileConfirmPopup(activity, entry)
	}

	fun sendMeetingMessage(entry: UserInfoEntry) {
		val currentUser = ZIMSDK.currentUser()
		// The sender is the current user and the receiver is the callee; with no current user the
		// sender name is empty.
		val content = ZIMMeetingContent(ZIMSDK.currentUserId(), entry.userId, 1, fromUserName = currentUser?.trueName ?: "", toUserName = entry.trueName)
		// The chat id is built from the callee's id. If create returns null, nothing is sent.
		val body = ZIMMessageBody.create(16, ChatIdHelper.buildChatId(entry.userId, 0), 0, entry.trueName ?: "", false, null, content.toJsonString()) ?: return
		ZIMSDK.sendMessage(body)
	}

	fun showCallPhonePopup(activity: Activity, text: String, userInfo: UserInfoEntry) {
		val popup = CallPhonePopup(activity)
		popup.setText(text)
		popup.setOnConfirm(CallPhonePopupListener(this, activity, userInfo))
		popup.show(activity.window.decorView)
	}

	override fun onHandler(context: Context, request: RouterRequest) {
		if (Logger.isEnabled()) {
			Logger.log("ZIMCallPhoneHandler, onHandler called params=${request.params.toJsonString()}")
		}
		// A request without userId, or one whose context is not an Activity, returns silently and
		// no fetch is made.
		val userId = request.params["userId"] ?: return
		val phoneNumber = request.params["phoneNumber"] ?: ""
		if (context !is Activity) {
			return
		}
		// A fetch error shows a toast, but any entry returned along with it is still processed
		// below.
		ZIMSDK.userManager().fetchUserInfo(userId) { entry, e ->
			if (e != null) {
				ToastHelper.instance().show(context, "获取用户信息失败，请稍候重试")
			}
			entry?.let {
				val name = it.trueName
				val enable = it.telephoneEnable
				if (!enable) {
					ToastHelper.instance().show(context, "${name}设置了隐私保护，无法呼叫")
					return@fetchUserInfo
				}
				// A phoneNumber passed in the request replaces the entry's mobile, so later steps
				// use that number. For example, phoneNumber 13800000000 produces popup text with
				// the name followed by 13800000000.
				if (phoneNumber.isNotEmpty()) {
					it.mobile = phoneNumber
					showCallPhonePopup(context, "呼叫 $name $phoneNumber", it)
					return@fetchUserInfo
				}
				showCallPhonePopup(context, "呼叫 $name", it)
			}
		}
	}
}
