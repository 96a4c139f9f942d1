package com.brivitro.base.utils

import android.content.Intent
import android.net.Uri
import com.brivitro.base.bean.HomeParam
import com.brivitro.base.bean.ParamType

/** Reads a page's launch parameters from its intent; opens a chat page. */
object H5ChatNavigator {

    /** Opens the chat page at url with the chat's id, type (ConversationType value) and name. */
    @JvmStatic
    fun openChat(url: String, chatId: String, chatType: String, chatName: String?) {
        com.brivitro.router.ZRouter.open("$url?chatID=${Uri.encode(chatId)}&chatType=${Uri.encode(chatType)}&chatName=${Uri.encode(chatName ?: "")}")
    }

    /** For [ParamType.LAUNCH_HOME]: a [HomeParam] with the link (intent data or "url" extra) the app was opened with. */
    @JvmStatic
    fun parseParam(type: ParamType, intent: Intent?): Any = when (type) {
        ParamType.LAUNCH_HOME -> HomeParam(type.name, intent?.dataString ?: intent?.getStringExtra("url"))
    }
}
