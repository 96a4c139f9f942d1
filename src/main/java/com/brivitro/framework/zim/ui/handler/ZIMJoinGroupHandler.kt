/*
 * Handles a router request to join a team by id and code. It passes both values to the group
 * manager and, when a group comes back, opens that group's chat. On failure the error code picks
 * the next step: open the target group named in the error's JSON result, hand the join off through
 * ForwardSender with the remaining request params, or show a toast.
 */
package com.brivitro.framework.zim.ui.handler

import android.content.Context
import com.brivitro.framework.zim.network.optStringOrNull
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.network.toJsonString
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.router.RouterRequest
import com.brivitro.router.ZRouter
import com.brivitro.router.ZTPRouterProtocol
import com.brivitro.router.annotation.Router
import utils.ForwardSender
import logging.Logger
import utils.ToastHelper

@Router(path = "https://baohe.brivitro.com/action/join_team")
class ZIMJoinGroupHandler : ZTPRouterProtocol {

	override fun onHandler(context: Context, request: RouterRequest) {
		if (Logger.isEnabled()) {
			Logger.log("ZIMJoinGroupHandler, onHandler called params=${request.params.toJsonString()}")
		}
		// A missing id or code becomes an empty string and is still sent.
		val teamId = request.params["team_id"] ?: ""
		val code = request.params["code"] ?: ""
		// A copy of the params without the two join keys, used only in the 40106 branch.
		val params = request.params.toMutableMap()
		params.remove("team_id")
		params.remove("code")
		// A returned group is opened even when an error is also present. A null error then ends
		// the callback.
		ZIMSDK.groupManager().joinTeamWithParams(mapOf("team_id" to teamId, "code" to code)) { group, e ->
			group?.let {
				// 跳转群聊
				ZRouter.open("https://h5.m.zto.cn/im/message.htm?chatID=${group.groupId}&chatType=1")
			}
			if (e == null) {
				return@joinTeamWithParams
			}
			when (e.code) {
				// 跳转到 targetGroupId 指向的群
				"40125" -> {
					// When the result or the key is absent, the id is null or empty and the
					// generic toast is shown instead.
					val groupId = e.result?.parseJsonObject(false)?.optStringOrNull("targetGroupId")
					if (groupId.isNullOrEmpty()) {
						ToastHelper.instance().show(context, "网络异常，请稍候重试")
						return@joinTeamWithParams
					}
					ZRouter.open("https://h5.m.zto.cn/im/message.htm?chatID=${groupId}&chatType=1")
				}
				"40106" -> {
					// The leftover params are serialized, and an empty string is used if
					// serialization yields null.
					val json = ForwardSender.buildJoin(teamId, code, params.toJsonString() ?: "")
					ForwardSender.send(json)
				}
				// 群不存在或已解散
				"40101" -> {
					ToastHelper.instance().show(context, "该群不存在或者已被解散")
				}
				else -> {
					ToastHelper.instance().show(context, "网络异常，请稍候重试")
				}
			}
		}
	}
}
