/*
 * Starts a ping flow for a chat, either from a message's operation menu or from the more-functions
 * panel. Single chats open the configured messageListPing route with the contact as the only
 * recipient. Group chats first fetch the group info asynchronously and stop with a toast when
 * member pings are blocked. Otherwise they open either that route or the group member picker,
 * whose callback parameter is onPingSelectTeamMemberCallback. Chats that are neither single nor
 * group do nothing.
 */
package com.brivitro.framework.zim.ui.chat.message

import android.content.Context
import com.brivitro.framework.zim.network.toJsonString
import com.brivitro.framework.zim.network.urlEncode
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.sdk.message.content.ZIMRichTextContent
import com.brivitro.router.ZRouter
import org.json.JSONArray
import org.json.JSONObject
import uikit.RouteEntry
import uikit.UIKit

class ZIMMessageListPingHelper {

    fun onMessageOperationPingItemClick(
        context: Context,
        chatInfo: ChatInfoEntry?,
        messageInfo: MessageInfoEntry
    ) {
        if (chatInfo == null) return
        //  获取选择内容
        val messageContent = messageInfo.messageContentInfo.content
        val content = messageContent?.digest()
        // A message without content or digest still sends a pingContent, just an empty URL-encoded
        // one, instead of skipping the ping.
        val pingContent = urlEncode(content ?: "")
        if (chatInfo!!.isSingleChatType) {
            val userInfos = JSONArray()
            val userInfo = JSONObject()
            userInfo.put("id", chatInfo!!.contactId)
            userInfo.put("name", chatInfo!!.chatName)
            userInfos.put(userInfo)
            // The target comes from UIKit's router config, and when it is missing or empty nothing
            // is opened.
            val route = (UIKit.config.router.routes["messageListPing"] as RouteEntry?)?.url
            if (route?.isNotEmpty() == true) {
                val result =
                    if (route.contains("?")) "$route&userInfos=$userInfos&contactId=${chatInfo!!.contactId}&contactType=${chatInfo!!.chatType}&pingContent=$pingContent" else "$route?userInfos=$userInfos&contactId=${chatInfo!!.contactId}&contactType=${chatInfo!!.chatType}&pingContent=$pingContent"
                ZRouter.open(result)
            }
        } else if (chatInfo!!.isGroupType) {
            // This runs in the lookup's callback, and the block below stops it only when the group
            // info exists, has disableMemberPing set and has rule equal to 3; in every other case
            // the ping proceeds.
            ZIMSDK.chatManager.getChatInfo(chatInfo!!.contactId) { groupInfo, _ ->
                if (groupInfo != null && groupInfo.disableMemberPing && groupInfo.rule == 3) {
                    UIKit.toaster.show(context, "该群禁止普通群成员发送PING消息")
                    return@getChatInfo
                }
                val userInfos = JSONArray()
                // Only messages of type 11 prefill recipients; for any other type userInfos stays
                // an empty array and the route opens with no preset recipients.
                if (messageInfo.messageType == 11) {
                    val content = messageInfo.messageContentInfo.content as? ZIMRichTextContent
                    // An @all rich-text message goes to the member picker instead, with its
                    // non-robot atUserIds as pickedUser and the ping text as extraParams; the
                    // return skips the route below.
                    if (content != null && content.hasAtAll()) {
                        val userIds = content.atUserIds
                        val result = userIds.filterNot { UserInfoEntry.isRobot(it) }
                        val url =
                            "https://com.brivitro.im.handler.GroupMemberHandler?chatId=${chatInfo!!.chatId}&title=选择接收人&showRobot=false&showAtAll=false&showMySelf=true&selectMode=3&pickedUser=${result.toJsonString()}&extraParams=$pingContent&callback=onPingSelectTeamMemberCallback"
                        ZRouter.open(url)
                        return@getChatInfo
                    } else {
                        val spans = content?.list
                        // Spans whose attrs type is "1" are taken as mentions, and each non-robot
                        // one adds its userId and its text with every @ removed, so span "@abc"
                        // gives name "abc".
                        spans?.forEach { span ->
                            if (span.attrs != null && "1" == span.attrs!!.type) {
                                val userId = span.attrs!!.userId
                                val name = span.text
                                if (!UserInfoEntry.isRobot(userId ?: "")) {
                                    val userInfo = JSONObject()
                                    userInfo.put("id", userId ?: "")
                                    userInfo.put("name", name.replace("@", ""))
                                    userInfos.put(userInfo)
                                }
                            }
                        }
                    }
                }
                // This is built the same way as the single-chat URL, using the recipients
                // collected above.
                val route = (UIKit.config.router.routes["messageListPing"] as RouteEntry?)?.url
                if (route?.isNotEmpty() == true) {
                    val result =
                        if (route.contains("?")) "$route&userInfos=$userInfos&contactId=${chatInfo!!.contactId}&contactType=${chatInfo!!.chatType}&pingContent=$pingContent" else "$route?userInfos=$userInfos&contactId=${chatInfo!!.contactId}&contactType=${chatInfo!!.chatType}&pingContent=$pingContent"
                    ZRouter.open(result)
                }
            }
        }
    }

    /* 更多里面的PING处理 */
    fun onMoreFunctionPingItemClick(context: Context, chatInfo: ChatInfoEntry?) {
        // Unlike the message variant, no pingContent is sent here, and groups open the picker with
        // no preselected users and without showMySelf.
        if (chatInfo == null) return
        if (chatInfo!!.isSingleChatType) {
            val userInfos = JSONArray()
            val userInfo = JSONObject()
            userInfo.put("id", chatInfo!!.contactId)
            userInfo.put("name", chatInfo!!.chatName)
            userInfos.put(userInfo)
            val route = (UIKit.config.router.routes["messageListPing"] as RouteEntry?)?.url
            if (route?.isNotEmpty() == true) {
                val result =
                    if (route.contains("?")) "$route&userInfos=$userInfos&contactId=${chatInfo!!.contactId}&contactType=${chatInfo!!.chatType}" else "$route?userInfos=$userInfos&contactId=${chatInfo!!.contactId}&contactType=${chatInfo!!.chatType}"
                ZRouter.open(result)
            }
        } else if (chatInfo!!.isGroupType) {
            ZIMSDK.chatManager.getChatInfo(chatInfo!!.contactId) { groupInfo, _ ->
                if (groupInfo != null && groupInfo.disableMemberPing && groupInfo.rule == 3) {
                    UIKit.toaster.show(context, "该群禁止普通群成员发送PING消息")
                    return@getChatInfo
                }
                val url =
                    "https://com.brivitro.im.handler.GroupMemberHandler?chatId=${chatInfo!!.chatId}&title=选择接收人&showRobot=false&showAtAll=false&selectMode=3&callback=onPingSelectTeamMemberCallback"
                ZRouter.open(url)
            }
        }
    }
}
