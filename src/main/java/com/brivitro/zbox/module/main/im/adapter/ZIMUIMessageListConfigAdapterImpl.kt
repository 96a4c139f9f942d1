/*
 * Supplies the chat screen's configuration hooks: whether to show a call button, extra long-press
 * entries for a message, the sticker list, and the items of the chat panel's "more" menu. Each
 * menu method appends MessageMenuItem entries to a caller-supplied mutable list. Each entry is
 * gated on flags of the ChatInfoEntry (chat type, manager role, fileSec, big group) and on boolean
 * switches read from ConfigStore. Item actions run only when tapped and mostly open routes through
 * ZRouter, ARouter or UrlOpener, with favorites and email first going through ZIMSDK callbacks.
 * The schedule item hands data to the opened page through MemoryStoreManager, under a key built
 * from the contact id.
 */
package com.brivitro.zbox.module.main.im.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.brivitro.base.utils.ConfigStore
import com.brivitro.base.utils.ToastUtils
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.model.ZIMPermission
import com.brivitro.framework.zim.sdk.urlEncode
import com.brivitro.framework.zim.ui.chat.panel.emotion.StickerInfo
import com.brivitro.framework.zmas.window.api.store.MemoryStoreManager
import com.brivitro.im.model.Conversation
import com.brivitro.im.view.TelephoneMessageView
import com.brivitro.router.ZRouter
import com.brivitro.router.ZRouterClient
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import com.brivitro.zbox.module.main.R
import com.brivitro.zbox.module.main.im.sticker.ZBoxStickerManager
import com.brivitro.zbox.sso.sdk.SSOSdk
import env.EnvironmentHelper
import navigation.ChatDetailNavigator
import permission.SeniorManagerPermissionManager
import conversation.MessageContentFormatter
import imconfig.MessageMenuItem
import imconfig.ZBoxContext
import imconfig.ZIMUIMessageListConfigAdapter
import web.UrlOpener
import logging.Logger2
import json.JsonUtils

/**
 * The class keeps no mutable state beyond the two fixed message-type lists, so its methods do not
 * depend on call order.
 */
class ZIMUIMessageListConfigAdapterImpl : ZIMUIMessageListConfigAdapter {

    // 可保存到云空间的消息类型
    private val saveSpaceMessageTypes = listOf(2, 6, 1, 5, 3)

    // 可收藏的消息类型
    private val collectionMessageTypes = listOf(11, 0, 5, 1, 3, 6, 12, 7, 24)

    /**
     * Returns null, meaning no button, in three cases: a single chat with someone else whose
     * permission record grants none of rtc, voip or call; voice disabled; or meeting disabled, or
     * a chat that is neither a non-self single chat nor a group. For example, chatType 0 with
     * contactId equal to the signed-in user's id skips the permission check but still falls
     * through to null.
     */
    override fun createTelephoneView(
        context: Context,
        chatInfo: ChatInfoEntry
    ): View? {
        //单聊（不含自己）判断是否有通话权限
        if (!TextUtils.equals(
                SSOSdk.getUserId(),
                chatInfo.contactId
            ) && chatInfo.chatType == 0
        ) {
            val permissions: ZIMPermission? =
                SeniorManagerPermissionManager.getInstance().getPermission(
                    chatInfo.contactId
                )
            // A missing permission record does not hide the button; only a record whose three
            // flags are all false does.
            if (permissions != null && !(permissions.rtc || permissions.voip || permissions.call)) {
                return null
            }
        }
        val voiceEnabled = ConfigStore.getBoolean("voice_enabled")
        val meetingEnabled = ConfigStore.getBoolean("meeting_enabled")
        //如果 音视频功能被屏蔽则不现实电话按钮
        if (!voiceEnabled) {
            return null
        }
        //单聊（不含自己）
        if (!TextUtils.equals(
                SSOSdk.getUserId(),
                chatInfo.contactId
            ) && chatInfo.chatType == 0
            //群聊
            || chatInfo.chatType == 1
        ) {
            //判断 如果 会议被屏蔽则不现实捡电话按钮
            if (meetingEnabled) {
                // Reached for a non-self single chat or any chatType 1 chat, because && binds
                // tighter than || in the test above.
                return TelephoneMessageView(context, chatInfo.chatType, chatInfo.contactId)
            }
        }
        return null
    }

    /**
     * Adds at most two items, save-to-cloud-space and collect, each gated on the message type
     * being in its list.
     */
    override fun addMessageLongPressedMenu(
        context: Context,
        chatInfo: ChatInfoEntry,
        messageInfo: MessageInfoEntry,
        list: MutableList<MessageMenuItem>
    ) {
        // A manager in a group chat bypasses the fileSec restriction for saving; big groups never
        // get the save item.
        val isGroupOwner = chatInfo.isGroupType && chatInfo.isGroupManager
        // Example: messageType 2 in a fileSec group where the user is not a manager gives
        // isGroupOwner false and !fileSec false, so no item is added.
        if (saveSpaceMessageTypes.contains(messageInfo.messageType) && (isGroupOwner || !chatInfo.fileSec) && !chatInfo.isBigGroupType) {
            list.add(
                MessageMenuItem(
                    ContextCompat.getDrawable(context, R.mipmap.space_save),
                    context.getString(R.string.chat_save_space),
                    action = {
                        try {
                            // The content is parsed only at tap time. Content that is not JSON, or
                            // that lacks a numeric "id", throws and is only logged, so the tap has
                            // no visible effect.
                            val json = org.json.JSONObject(messageInfo.content)
                            openCloudFileSave(context, json.getLong("id"))
                        } catch (e: Exception) {
                            Logger2.error("<ZIM_ADAPTER>", " e :=${e.message}")
                        }
                    }
                )
            )
        }

        // Unlike saving, collecting requires isGroupManager and fileSec off for every chat type,
        // with no manager bypass.
        if (collectionMessageTypes.contains(messageInfo.messageType) && chatInfo.isGroupManager && !chatInfo.fileSec && !chatInfo.isBigGroupType) {
            list.add(
                MessageMenuItem(
                    ContextCompat.getDrawable(context, R.mipmap.collection),
                    context.getString(R.string.chat_collection),
                    action = {
                        addFavorites(context, messageInfo)
                    }
                )
            )
        }
    }

    override fun getStickerList(): List<StickerInfo> {
        return ZBoxStickerManager.getStickerInfos()
    }

    /**
     * Edits the list in place. It removes the meeting item by title, then inserts the files entry
     * at index 2, so the list must still hold at least two items. It then appends cloud space,
     * meeting, schedule, honor wall, task and email entries in that order. The cloud-space action
     * serializes a Conversation built from the chat and passes it URL-encoded, together with a
     * callback name.
     */
    override fun addChatPannelMoreMenu(
        context: Context,
        chatInfo: ChatInfoEntry,
        list: MutableList<MessageMenuItem>
    ) {

        // Removing the entry by the same title that is added again below avoids a duplicate and
        // places it after cloud space; big groups lose it entirely.
        removeMenuItem(context.getString(R.string.chat_meeting_voice), list)

        //添加至文件
        list.add(2,
            MessageMenuItem(
                ContextCompat.getDrawable(context, R.drawable.ic_chat_files),
                context.getString(R.string.chat_file),
                action = {}
            )
        )

        //转发云空间
        list.add(
            MessageMenuItem(
                ContextCompat.getDrawable(context, R.drawable.ic_chat_cloud),
                context.getString(R.string.cloud_space),
                action = {
                    val conversation = Conversation()
                    conversation.avatar = chatInfo.avatar
                    conversation.targetId = chatInfo.contactId
                    conversation.targetName = chatInfo.chatName
                    MessageContentFormatter.setConversationType(conversation, chatInfo.chatType)
                    val jsonString =
                        JsonUtils.toJson(conversation)
                    val data =
                        "C" + "L" + "O" + "U" + "D" + "_" + "S" + "P" + "A" + "C"+ "E" + "_" +
                                "S" +"E" + "L" + "E" + "C" + "T" + "_" + "F" + "I" + "L" + "E" + "_" + "C" + "O"+
                                "N" + "V"+ "E" + "R" + "S" + "A" + "T" + "I"+ "O" + "N" + "_" + "I" + "N" + "F" + "O"
                    ZRouter.open(
                        "https://com.brivitro.cloud.main.CloudFileSendActivity?$data=" + jsonString.urlEncode(),
                        ZRouterClient.Builder().activityCallBack("onSelectCloudFileCallback").build()
                    )
                })
        )

        // Group chats (chatType 1) open the meeting popup with the whole ChatInfoEntry serialized
        // as JSON. Other chats open the video phone handler with only the contact id.
        if (!chatInfo.isBigGroupType) {
            //会议
            list.add(
                MessageMenuItem(
                    ContextCompat.getDrawable(context, R.drawable.ic_chat_call),
                    context.getString(R.string.chat_meeting_voice),
                    action = {
                        if (chatInfo.chatType == 1) {
                            // URL-encoding keeps the JSON's quotes, braces and ampersands inside
                            // one query value.
                            val jsonString = JsonUtils.toJson(chatInfo)
                            ZRouter.open("https://com.brivitro.chat.handler.MeetingPopHandler?data=${jsonString.urlEncode()}&contactType=1")
                        } else {
                            ZRouter.open(
                                "https://com.brivitro.chat.handler.VideoPhoneHandler?contactId=${chatInfo.contactId}&contactType=0",
                            )
                        }
                    })
            )
        }

        // Unlike the entries around it, the schedule entry is added with no condition.
        handleScheduleApp(context, chatInfo, list)

        //荣誉墙
        if (!chatInfo.isGroupType && ConfigStore.getBoolean("honor_wall_enabled")) {
            // Only non-group chats get the honor wall, and only when "honor_wall_enabled" is set.
            list.add(
                MessageMenuItem(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.im_ic_red_honor_wall
                    ),
                    context.getString(R.string.chat_honor_wall),
                    action = {
                        honorWallClick(chatInfo)
                    }
                )
            )

        }
        //任务
        if (!chatInfo.isBigGroupType &&
            (chatInfo.isGroupType || chatInfo.isSingleChatType) &&
            ConfigStore.getBoolean("task_manage_enabled")
        ) {

            list.add(
                MessageMenuItem(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.im_ic_chat_creat_task
                    ),
                    context.getString(R.string.chat_task_manage),
                    action = {
                        openChatDetail(chatInfo)
                    }
                )
            )
        }

        if (chatInfo.isGroupType || chatInfo.isSingleChatType) {
            // The email entry depends on the signed-in user's own email, not the contact's. A null
            // user or an empty email means no entry.
            val email =
                SSOSdk.getUserStore().getUser()?.email
            if (!email.isNullOrEmpty()) {
                list.add(
                    MessageMenuItem(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.zbox_module_main_ic_send_email
                        ),
                        context.getString(R.string.chat_send_email),
                        action = {
                            handleSendEmail(chatInfo)
                        }
                    )
                )

            }
        }
    }

    /**
     * Toasts on failure. On success it toasts only when data is true, and with an Activity context
     * it then opens the tag page whatever data holds.
     */
    private fun addFavorites(
        context: Context,
        messageInfo: MessageInfoEntry
    ) {
        ZIMSDK.getFavoriteManager().addFavorite(messageInfo) { data, exception ->
            if (exception != null) {
                ToastUtils.show("收藏失败")
            } else {
                // Comparing with true keeps null or false silent, but the tag page still opens
                // below.
                if (data == true) {
                    ToastUtils.show("收藏成功")
                }

                if (context is Activity) {
                    openFavoriteTag(context, messageInfo)
                }
            }
        }
    }

    private fun handleScheduleApp(
        context: Context,
        chatInfo: ChatInfoEntry,
        list: MutableList<MessageMenuItem>) {
        //日程
        val scheduleAppConfig = ZBoxZMASConfigManager.getConfig(
            "com.brivitro.zbox.config", "scheduleAppConfig"
        )
        // Falls back to the string resource when the config has no "title".
        val title = scheduleAppConfig.getString("title")
            ?: context.getString(R.string.chat_schedule)
        // The link is read when the menu is built, not when the item is tapped.
        val scheduleUrl = ZBoxContext.getAppConfig().getScheduleApp().getLink()

        list.add(
            MessageMenuItem(
                ContextCompat.getDrawable(context, R.mipmap.ic_chat_schedule),
                title,
                action = {
                    if (chatInfo.isGroupType) {
                        // Group chats go to a member picker in selectMode 3 that reports back
                        // through the named callback; the schedule link is not used in this
                        // branch.
                        ZRouter.open(
                            "https://com.brivitro.im.handler.GroupMemberHandler?chatId=${chatInfo.chatId}&title=选择接收人&showRobot=false&showAtAll=false&selectMode=3&callback=onScheduleSelectTeamMemberCallback"
                        )
                    } else {
                        // Picks the separator. Example: a link with "?x=1" becomes
                        // "...?x=1&contact_id=42&contact_type=0", while a link without "?" gets
                        // "?contact_id=42&contact_type=0".
                        val url = if (scheduleUrl.contains("?")) "&" else "?"
                        val value = "${scheduleUrl}${url}contact_id=${chatInfo.contactId}&contact_type=${chatInfo.chatType}"

                        val chatSchedule = JSONArray()
                        val userObject = JSONObject()
                        userObject.put("userId", chatInfo.contactId)
                        userObject.put("userName", chatInfo.chatName)
                        userObject.put("avatar", chatInfo.avatar)
                        chatSchedule.add(userObject)
                        // Stored as a one-element array keyed by contact id for the opened page to
                        // read; a later tap for the same contact overwrites it.
                        MemoryStoreManager.getInstance().set("k_zim_chat_schedule_" + chatInfo.contactId, chatSchedule)
                        ZRouter.open(value)
                    }

                }
            )
        )
    }

    /**
     * Group chats open the mail page plainly. Single chats look up the contact and append "&ids="
     * plus the contact id only when the contact has an email. Other chat types open nothing.
     */
    private fun handleSendEmail(chatInfo: ChatInfoEntry) {
        // The environment chooses the base address; both variants already carry a query, so
        // "&ids=" is appended below.
        val baseUrl = if (EnvironmentHelper.isProduction()) {
            "https://mini.example/miniapp/h5Mail/index.html#/pages/home/wemail?status=fromIm"
        } else {
            "https://mini-test.example/miniapp/h5Mail/index.html#/pages/home/wemail?status=fromIm"
        }

        if (chatInfo.isGroupType) {
            ZRouter.open(baseUrl)
            return
        }


        if (chatInfo.isSingleChatType) {
            // The error argument is ignored, so a null data behaves like an empty email and opens
            // the plain page.
            ZIMSDK.getUserManager().getUserInfo(chatInfo.contactId) { data, error ->
                val emailId = data?.email
                when {
                    emailId.isNullOrEmpty() -> ZRouter.open(baseUrl)
                    else -> ZRouter.open(baseUrl.plus("&ids=").plus(chatInfo.contactId))
                }
            }
        }

    }


    /**
     * An empty contact id shows a busy toast, logs and returns. Otherwise it requests the
     * contact's user info with the flag true and discards the result.
     */
    private fun honorWallClick(chatInfo: ChatInfoEntry) {
        //荣誉墙
        Logger2.info("ZIMUIMessageListConfigAdapterImpl", "honorWallClick")
        val loginInfo = ConfigStore.getLoginInfo()
        if (TextUtils.isEmpty(chatInfo.contactId)) {
            ToastUtils.show("网络繁忙，请稍后再试")
            Logger2.error("ZIMUIMessageListConfigAdapterImpl", "chatInfoEntry getReceiverId is null")
            return
        }
        ZIMSDK.getUserManager().fetchUserInfo(chatInfo.contactId, true) { _, _ -> }
    }

    /**
     * Removing through the iterator drops every matching title during the walk without a
     * concurrent-modification failure.
     */
    private fun removeMenuItem(text: String, list: MutableList<MessageMenuItem>) {
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            if (text == iterator.next().title) {
                iterator.remove()
            }
        }
    }

    private fun openFavoriteTag(activity: Activity, messageInfo: MessageInfoEntry) {
        // The message id travels as the msg_id query value of the tag page.
        UrlOpener.open(
            activity,
            "https://mini.example/miniapp/zimatlist/index.html#/favorite/tag?zmini_enabled=false&title=添加标签&zmini_title=添加标签&type=1&msg_id=${messageInfo.messageId}"
        )
    }

    /**
     * Passes the cloud file id in a Bundle under CLOUD_FILE_SAVE_ID and opens the save screen with
     * a bottom slide-in transition.
     */
    private fun openCloudFileSave(context: Context, id: Long) {
        val bundle = Bundle()
        bundle.putLong("CLOUD_FILE_SAVE_ID", id)
        ARouter.getInstance()
            .build("/mycloud/CloudFileSaveActivity")
            .with(bundle)
            .withTransition(
                R.anim.bottom_in,
                R.anim.bottom_silent
            )
            .navigation(context)
    }

    private fun openChatDetail(chatInfo: ChatInfoEntry) {
        // Passes only contactId and chatType.
        ChatDetailNavigator.open(chatInfo.contactId, chatInfo.chatType)
    }

}
