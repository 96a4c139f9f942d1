/*
 * Converts JSON from the network and from message requests into the SDK's database entities for
 * users, groups, conversations and messages, and turns a message entity back into JSON. It also
 * maps numeric message type codes to parsed content objects. Fields are mostly read with opt-style
 * accessors that substitute defaults for absent keys. Group and user type-tag arrays share one
 * parser, parseGroupTypeTags, and chat ids are built by ChatIdHelper.buildChatId from a raw id
 * plus a chat type. messageInfoToJson writes the keys that messageInfoFromJson reads, and each
 * message builder draws a fresh local id from IdGenerator.
 */
package com.brivitro.framework.zim.sdk

import com.brivitro.framework.zim.network.optBooleanValue
import com.brivitro.framework.zim.network.optLongValue
import com.brivitro.framework.zim.network.optStringValue
import com.brivitro.framework.zim.network.parseFastJsonObject
import com.brivitro.framework.zim.network.parseIntOrDefault
import com.brivitro.framework.zim.network.parseJsonArray
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.network.parseLongOrDefault
import com.brivitro.framework.zim.network.runSafely
import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import com.brivitro.framework.zim.sdk.message.content.MessageContent
import com.brivitro.framework.zim.sdk.message.content.ZIMAuditContent
import com.brivitro.framework.zim.sdk.message.content.ZIMCloudFileContent
import com.brivitro.framework.zim.sdk.message.content.ZIMCodeContent
import com.brivitro.framework.zim.sdk.message.content.ZIMCustomEmojiContent
import com.brivitro.framework.zim.sdk.message.content.ZIMDocumentContent
import com.brivitro.framework.zim.sdk.message.content.ZIMFileContent
import com.brivitro.framework.zim.sdk.message.content.ZIMFolderContent
import com.brivitro.framework.zim.sdk.message.content.ZIMFormContent
import com.brivitro.framework.zim.sdk.message.content.ZIMGifContent
import com.brivitro.framework.zim.sdk.message.content.ZIMImageContent
import com.brivitro.framework.zim.sdk.message.content.ZIMMarkdownContent
import com.brivitro.framework.zim.sdk.message.content.ZIMMeetingContent
import com.brivitro.framework.zim.sdk.message.content.ZIMMerchantContent
import com.brivitro.framework.zim.sdk.message.content.ZIMMergeTransmitContent
import com.brivitro.framework.zim.sdk.message.content.ZIMNotifyContent
import com.brivitro.framework.zim.sdk.message.content.ZIMOnlineFormContent
import com.brivitro.framework.zim.sdk.message.content.ZIMRichTextContent
import com.brivitro.framework.zim.sdk.message.content.ZIMSharedLinkContent
import com.brivitro.framework.zim.sdk.message.content.ZIMUserCardContent
import com.brivitro.framework.zim.sdk.message.content.ZIMVideoContent
import com.brivitro.framework.zim.sdk.message.content.ZIMVoiceContent
import com.brivitro.framework.zim.sdk.message.content.ZIMWebviewContent
import com.brivitro.framework.zim.sdk.message.content.ZIMWordContent
import com.brivitro.framework.zim.sdk.message.send.ZIMMessageBody

import idgen.IdGenerator

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * JSON 解析与实体构造工具。
 */

// 按消息类型解析消息内容
fun createMessageContent(messageType: Int, content: String?): MessageContent? {
    // Several codes share a parser: 1 and 5 both yield image content, 4 and 21 gif, and 13 and 23
    // markdown. Word and gif content wrap the raw string, with null turned into an empty string,
    // while the others go through their class's fromJson or parseJson. Codes with no branch, such
    // as 2, 14 or 28, return null, so callers must handle null content.
    return when (messageType) {
        0 -> ZIMWordContent(content ?: "")
        1 -> ZIMImageContent.fromJson(content)
        3 -> ZIMVideoContent.fromJson(content)
        4, 21 -> ZIMGifContent(content ?: "")
        5 -> ZIMImageContent.fromJson(content)
        6 -> ZIMFileContent.fromJson(content)
        7 -> ZIMSharedLinkContent.fromJson(content)
        8 -> ZIMAuditContent.fromJson(content)
        9 -> ZIMNotifyContent.fromJson(content)
        10 -> ZIMMergeTransmitContent.parseJson(content)
        11 -> ZIMRichTextContent.fromJson(content)
        12 -> ZIMCloudFileContent.fromJson(content)
        13 -> ZIMMarkdownContent.fromJson(content)
        15 -> ZIMVoiceContent.fromJson(content)
        16 -> ZIMMeetingContent.fromJson(content)
        17 -> ZIMWebviewContent.fromJson(content)
        18 -> ZIMUserCardContent.fromJson(content)
        22 -> ZIMCustomEmojiContent.fromJson(content)
        23 -> ZIMMarkdownContent.fromJson(content)
        24 -> ZIMCodeContent.fromJson(content)
        25 -> ZIMDocumentContent.fromJson(content)
        26 -> ZIMMerchantContent.fromJson(content)
        27 -> ZIMFolderContent.fromJson(content)
        29 -> ZIMFormContent.fromJson(content)
        30 -> ZIMOnlineFormContent.fromJson(content)
        else -> null
    }
}

fun userInfoFromJson(response: String?): UserInfoEntry? {
    val userJson = response.parseJsonObject() ?: return null
    // Keys here are mostly snake_case, unlike the camelCase keys read by userInfosFromMembers;
    // org.json optString returns an empty string for an absent key, so these text fields come back
    // empty rather than null.
    val id = userJson.optString("id")
    val nickname = userJson.optString("nickname")
    val duty = userJson.optString("duty")
    val trueName = userJson.optString("true_name")
    val remark = userJson.optString("remark")
    val avatar = userJson.optString("avatar")
    val watchword = userJson.optString("watchword")
    val workSignature = userJson.optString("work_signature")
    val mobile = userJson.optString("mobile")
    val email = userJson.optString("email")
    val empNumber = userJson.optString("emp_no")
    val mute = userJson.optBooleanValue("mute")
    val telephoneEnable = userJson.optBooleanValue("telephone_enable")
    val voicePhoneEnable = userJson.optBooleanValue("voice_phone_enable")
    val showStation = userJson.optBooleanValue("show_station")
    val userCode = userJson.optString("userCode")
    val deptId = userJson.optString("dept_id")
    val link = userJson.optString("link")
    val isCreator = userJson.optBooleanValue("isCreator")
    val isManager = userJson.optBooleanValue("isManager")
    val station = userJson.optString("station")
    val sex = userJson.optString("sex")
    // Unlike the other flags, chat_enabled and forward_msg default to true when absent, and status
    // defaults to 1, so a sparse payload still leaves the user able to chat and forward.
    val chatEnabled = userJson.optBooleanValue("chat_enabled", true)
    val forwardMsg = userJson.optBooleanValue("forward_msg", true)
    val boxId = userJson.optString("box_id")
    val type = userJson.optString("type")
    val headPendant = userJson.optString("head_pendant")
    val nodeName = userJson.optString("node_name")
    val tenant = userJson.optString("tenant")
    val status = userJson.optInt("status", 1)
    val jobNumber = userJson.optStringValue("job_number")
    val card = userJson.optStringValue("card")
    // Arguments are positional, so their order must match the UserInfoEntry constructor exactly;
    // the 0L between isManager and station is a fixed value, not read from the JSON.
    val user = UserInfoEntry(id, nickname, trueName, remark, duty, avatar, watchword, workSignature,
        mobile, email, empNumber, mute, telephoneEnable, voicePhoneEnable, showStation, userCode,
        deptId, link, isCreator, isManager, 0L, station, sex, chatEnabled, forwardMsg, boxId, type,
        headPendant, nodeName, tenant, status, jobNumber, card)
    // parent_dept and account_list are assigned after construction inside runSafely(false),
    // whereas tag and typeTag below are assigned directly.
    userJson.optString("parent_dept")?.let { parentDept ->
        runSafely(false) { user.parentDept = parentDept }
    }
    userJson.optString("account_list")?.let { accountList ->
        runSafely(false) { user.accountList = accountList }
    }
    user.tag = userJson.optString("tag")
    // type_tag arrives as JSON text and becomes a tag list, an empty list or null, as
    // parseGroupTypeTags decides.
    user.typeTag = parseGroupTypeTags(userJson.optString("type_tag"))

    return user
}

/**
 * Builds entries from a group member array using camelCase keys: accountNickName becomes the
 * nickname and name the true name, while the member's own nickname key is kept apart as
 * groupNickname. A null array gives an empty list rather than null.
 */
fun userInfosFromMembers(members: JSONArray?): List<UserInfoEntry> {
    val list = ArrayList<UserInfoEntry>()
    if (members == null) return list
    val n = members.length()
    for (i in 0 until n) {
        val o = members.getJSONObject(i) ?: continue
        // optStringValue returns a nullable string, so userId is forced to an empty string while
        // the other fields may remain null.
        val entry = UserInfoEntry(
            userId = o.optStringValue("userId") ?: "",
            nickname = o.optStringValue("accountNickName"),
            trueName = o.optStringValue("name"),
            avatar = o.optStringValue("avatar"),
            empNumber = o.optStringValue("empNumber"),
            remark = o.optStringValue("remark"),
            nodeName = o.optStringValue("nodeName")
        )
        entry.groupNickname = o.optStringValue("nickname")
        entry.subgroupId = o.optStringValue("subgroupId")
        // optInt yields 0 when operate is missing.
        entry.operate = o.optInt("operate")
        list.add(entry)
    }
    return list
}

/**
 * Same shape as userInfosFromMembers but for user-list payloads with snake_case keys (id,
 * true_name, emp_no, node_name, group_nickname); subgroupId and operate use the same key in both.
 */
fun userInfosFromUserList(members: JSONArray?): List<UserInfoEntry> {
    val list = ArrayList<UserInfoEntry>()
    if (members == null) return list
    val n = members.length()
    for (i in 0 until n) {
        val o = members.getJSONObject(i) ?: continue
        val entry = UserInfoEntry(
            userId = o.optStringValue("id") ?: "",
            nickname = o.optStringValue("nickname"),
            trueName = o.optStringValue("true_name"),
            avatar = o.optStringValue("avatar"),
            empNumber = o.optStringValue("emp_no"),
            remark = o.optStringValue("remark"),
            nodeName = o.optStringValue("node_name")
        )
        entry.groupNickname = o.optStringValue("group_nickname")
        entry.subgroupId = o.optStringValue("subgroupId")
        entry.operate = o.optInt("operate")
        list.add(entry)
    }
    return list
}

/**
 * Reads a group from a flat snake_case payload where every switch sits at the top level;
 * groupInfoFromConfigs handles the camelCase form with its switches nested under configs.
 */
fun groupInfoFromJson(response: String?): GroupInfoEntry? {
    val groupJson = response.parseJsonObject() ?: return null
    val id = groupJson.optString("id")
    val name = groupJson.optString("name")
    val avatar = groupJson.optString("avatar")
    val creatorId = groupJson.optString("creator_id")
    val mute = groupJson.optBooleanValue("mute")
    val memberCount = groupJson.optInt("member_count")
    val teamType = groupJson.optInt("team_type")
    val qrcodeEnable = groupJson.optBooleanValue("qrcode_enable")
    // postionTime is read under that exact key spelling; changing the key here would stop the
    // value from being read.
    val postionTime = groupJson.optLongValue("postionTime")
    val tag = groupJson.optString("tag")
    val resourceId = groupJson.optString("resource_id")
    val enableCloudDisk = groupJson.optBooleanValue("enable_cloud_disk")
    val disableMemberCallAll = groupJson.optBooleanValue("disable_member_call_all")
    val validation = groupJson.optBooleanValue("validation")
    val nickname = groupJson.optString("nickname")
    val disableChat = groupJson.optBooleanValue("disable_chat")
    val disableCallAll = groupJson.optBooleanValue("disable_call_all")
    val disableMemberPing = groupJson.optBooleanValue("disable_member_ping")
    val accessType = groupJson.optInt("access_type")
    val disableManage = groupJson.optBooleanValue("disable_manage")
    val showNodeName = groupJson.optBooleanValue("show_node_name")
    val fileSec = groupJson.optBooleanValue("file_sec")
    val maxMemberCount = groupJson.optInt("max_member_count")
    val remark = groupJson.optString("remark")
    val teamTypeName = groupJson.optStringValue("team_type_name")

    // Compared with groupInfoFromConfigs, the null in the fifth slot leaves managers unset and the
    // last three nulls leave the configs text, parentGroupId and defaultSubgroupId unset; the
    // false before enableCloudDisk is fixed in both builders.
    val group = GroupInfoEntry(id, name, avatar, creatorId, null, mute, memberCount, teamType,
        qrcodeEnable, postionTime, tag, resourceId, false, enableCloudDisk, validation,
        disableMemberCallAll, nickname, disableChat, disableCallAll, disableMemberPing, accessType,
        disableManage, showNodeName, fileSec, maxMemberCount, remark, teamTypeName, null, null, null)
    // manager is assigned from a string after construction rather than through the managers
    // constructor slot.
    group.manager = groupJson.optString("manager")
    group.statusCode = groupJson.optString("status_code")
    // team_type_tag and type_tag fill two separate lists here, whereas groupInfoFromConfigs gives
    // both properties the same list.
    group.groupTypeTag = parseGroupTypeTags(groupJson.optString("team_type_tag"))
    group.typeTag = parseGroupTypeTags(groupJson.optString("type_tag"))
    return group
}

fun groupInfoFromConfigs(response: String?): GroupInfoEntry? {
    val groupJson = response.parseJsonObject() ?: return null

    // A missing configs object becomes an empty one, so every flag read from configs below takes
    // its default and configsString ends up as {}.
    val configs = groupJson.optJSONObject("configs") ?: JSONObject()

    val id = groupJson.optStringValue("groupId") ?: ""
    val name = groupJson.optStringValue("groupName")
    val avatar = groupJson.optStringValue("avatar")
    val creatorId = groupJson.optStringValue("creatorId")
    val managers = groupJson.optStringValue("managers")
    val mute = groupJson.optBooleanValue("mute")
    val memberCount = groupJson.optInt("memberCount")
    val teamType = groupJson.optInt("type")
    val qrcodeEnable = groupJson.optBooleanValue("qrcodeEnable")

    val enableCloudDisk = configs.optBooleanValue("enable_cloud_disk")
    val disableMemberCallAll = configs.optBooleanValue("disable_member_call_all")
    val validation = configs.optBooleanValue("validation")
    val nickname = groupJson.optStringValue("nickName")
    val disableChat = configs.optBooleanValue("disable_chat")
    val disableCallAll = configs.optBooleanValue("disable_call_all")
    val disableMemberPing = configs.optBooleanValue("disable_member_ping")
    // accessType is read as a string in this payload and converted to an int through
    // parseIntOrDefault.
    val accessType = groupJson.optStringValue("accessType").parseIntOrDefault()
    val disableManage = configs.optBooleanValue("disable_manage")
    val showNodeName = configs.optBooleanValue("show_node_name")
    val fileSec = configs.optBooleanValue("file_sec")
    val maxMemberCount = groupJson.optInt("maxMemberCount")
    val remark = groupJson.optStringValue("remark")
    val teamTypeName = groupJson.optStringValue("typeName")
    val configsString = configs.toString()
    val parentGroupId = groupJson.optStringValue("parentGroupId")
    val defaultSubgroupId = groupJson.optStringValue("defaultSubgroupId")

    // postionTime is fixed to 0L and tag and resourceId to null because this builder does not read
    // them from the payload.
    val group = GroupInfoEntry(id, name, avatar, creatorId, managers, mute, memberCount, teamType,
        qrcodeEnable, 0L, null, null, false, enableCloudDisk, validation,
        disableMemberCallAll, nickname, disableChat, disableCallAll, disableMemberPing, accessType,
        disableManage, showNodeName, fileSec, maxMemberCount, remark, teamTypeName, configsString,
        parentGroupId, defaultSubgroupId)
    group.typeTag = parseGroupTypeTags(groupJson.optStringValue("groupTypeTag"))
    // groupTypeTag and typeTag refer to the same list instance, so changing the contents of one
    // changes the other.
    group.groupTypeTag = group.typeTag
    group.configVisible = groupJson.optString("configVisible")?.parseFastJsonObject(false)
    return group
}

/**
 * Returns null for a null or empty string or when parseJsonArray yields null, an empty list for
 * [], and otherwise one tag per element. The style is read as text and parsed again, so it works
 * whether style is a nested object or an encoded string; for example
 * [{"name":"A","style":{"color":"red"}}] yields one tag named A with color red, and a tag whose
 * style cannot be parsed has no style assigned.
 */
fun parseGroupTypeTags(json: String?): List<GroupInfoEntry.GroupTypeTag>? {
    if (json.isNullOrEmpty()) return null
    val array = json.parseJsonArray() ?: return null
    if (array.length() == 0) return ArrayList()
    val tags = ArrayList<GroupInfoEntry.GroupTypeTag>()
    for (i in 0 until array.length()) {
        val obj = array.optJSONObject(i)
        val name = obj.optString("name")
        val styleObj = obj.optString("style").parseJsonObject()
        val item = GroupInfoEntry.GroupTypeTag(name)
        if (styleObj != null) {
            item.style = GroupInfoEntry.GroupTypeTagStyle(styleObj.optString("color"))
        }
        tags.add(item)
    }
    return tags
}

/**
 * Builds a conversation row from a JSONObject rather than a string; the chat id combines
 * conversationId with chatType, and the send status slot is fixed to SEND_STATUS_SUCCESS while the
 * separate status field carries the JSON value.
 */
fun chatInfoFromJson(response: JSONObject?): ChatInfoEntry? {
    if (response == null) return null
    val conversationId = response.optString("conversationId")
    val chatType = response.optInt("chatType")
    val chatId = ChatIdHelper.buildChatId(conversationId, chatType)
    val conversationName = response.optStringValue("conversationName")
    val avatar = response.optStringValue("avatar")
    val count = response.optInt("count")
    val lastReadMsgId = response.optLongValue("lastReadMsgId")
    val mute = response.optBooleanValue("mute")
    val top = response.optBooleanValue("top")
    val tagInfo = response.optStringValue("tagInfo", null)
    val msgId = response.optLongValue("msgId")
    val senderId = response.optStringValue("senderId")
    val senderName = response.optStringValue("senderName")
    val receiverId = response.optStringValue("receiverId")
    val msgType = response.optInt("msgType")
    val content = response.optStringValue("content")
    val sendTime = response.optLongValue("sendTime")
    val status = response.optInt("status")
    val extraParamsText = response.optStringValue("extraParams", null)
    val type = response.optInt("type")
    val remark = response.optStringValue("remark")
    // chatEnabled and forwardMsg default to true, matching the defaults in userInfoFromJson.
    val chatEnabled = response.optBooleanValue("chatEnabled", true)
    val forwardMsg = response.optBooleanValue("forwardMsg", true)
    val chatGroupId = response.optStringValue("chatGroupId")
    val fixedConversation = response.optBooleanValue("fixedConversation")
    val parentGroupId = response.optStringValue("parentGroupId")
    val defaultSubgroupId = response.optStringValue("defaultSubgroupId")
    val chatInfo = ChatInfoEntry(chatId, conversationId, conversationName, chatType, avatar, count,
        lastReadMsgId, mute, top, 0L, tagInfo, null, null, msgId, senderId, senderName, receiverId,
        msgType, type, content, sendTime, ZIMMessageBody.SEND_STATUS_SUCCESS, status, extraParamsText, false,
        false, remark, false, chatEnabled, forwardMsg, 0, chatGroupId, fixedConversation,
        parentGroupId, defaultSubgroupId, false)

    // An empty-object tagInfo is normalised to null so that {} and a missing tag are treated
    // alike.
    if ("{}" == chatInfo.tagInfo) {
        chatInfo.tagInfo = null
    }
    // These fields come from extraParamsInfo.extraParams on the new entry; when that is null,
    // disableChat and disableReply become false, accessType 0 and linkUrl an empty string.
    chatInfo.disableChat = chatInfo.extraParamsInfo.extraParams?.optBooleanValue("disableChat")
        ?: false
    chatInfo.accessType = chatInfo.extraParamsInfo.extraParams?.optInt("accessType") ?: 0
    // disableReply inverts enableReply, which defaults to true: enableReply false gives
    // disableReply true, while an absent key or absent extraParams gives false.
    chatInfo.disableReply = !(chatInfo.extraParamsInfo.extraParams?.optBooleanValue("enableReply", true)
        ?: true)
    chatInfo.linkUrl = chatInfo.extraParamsInfo.extraParams?.optStringValue("linkUrl") ?: ""
    chatInfo.typeTag = parseGroupTypeTags(response.optStringValue("typeTag"))

    val topTime = response.optLongValue("topTime")
    // topTime goes to exactly one of the two fields depending on stick: with topTime 5000 and
    // stick true, stickTime is 5000 and cancelStickTime 0; with stick false the two values swap.
    chatInfo.cancelStickTime = if (!chatInfo.stick) topTime else 0L
    chatInfo.stickTime = if (!chatInfo.stick) 0L else topTime
    return chatInfo
}

/**
 * Writes the keys that messageInfoFromJson reads back (msgId, chatType, senderId, content,
 * sendTime, extraParams, status, groupId, parentMsgId, conversationId and others), plus the SDK's
 * current channel. extraParams is stored as an object, and messageInfoFromJson reads it with
 * optString, which returns its text form.
 */
fun messageInfoToJson(messageInfo: MessageInfoEntry): JSONObject {
    val messageJson = JSONObject()
    messageJson.put("msgId", messageInfo.messageId)
    messageJson.put("chatType", messageInfo.chatType)
    messageJson.put("senderId", messageInfo.senderId)
    messageJson.put("senderName", messageInfo.senderName)
    messageJson.put("receiverId", messageInfo.receiverId)
    messageJson.put("msgType", messageInfo.messageType)
    messageJson.put("content", messageInfo.content)
    messageJson.put("sendTime", messageInfo.sendTime)
    messageJson.put("extraParams", messageInfo.extraParamsInfo.extraParams)
    messageJson.put("status", messageInfo.messageStatus)
    messageJson.put("groupId", messageInfo.groupId)
    messageJson.put("parentMsgId", messageInfo.parentMessageId)
    messageJson.put("conversationId", messageInfo.conversationId)
    messageJson.put("channel", ZIMSDK.channel)

    return messageJson
}

/**
 * Decides the conversation tag after a function message. Messages without funcMsgData, or whose
 * funcMsgType is not 0, leave the old tag unchanged.
 */
fun buildFuncMsgTagInfo(messageInfo: MessageInfoEntry, oldTagInfo: String?): String? {
    val funcMsgData = messageInfo.extraParamsInfo.extraParams?.optJSONObject("funcMsgData")
    // 仅处理 funcMsgType 为 0 的功能消息
    if (funcMsgData == null || funcMsgData.optInt("funcMsgType") != 0) {
        return oldTagInfo
    }
    val messageTagJson = JSONObject()
    val receiverIds = funcMsgData.optJSONArray("receiverIds")
    val isSendAll = funcMsgData.optBooleanValue("isSendAll")
    val isFuncReceiver = receiverIds?.containsUser(ZIMSDK.currentUserId)
        ?: false
    // A new tag is built only when the message targets everyone or lists the current user in
    // receiverIds; sendAll is true only when the user is not among the receivers, so a direct
    // mention is recorded even when isSendAll is also set.
    val needBuildNewTag = isSendAll || isFuncReceiver
    if (needBuildNewTag) {
        messageTagJson.put("type", 0)
        messageTagJson.put("msgId", messageInfo.messageId)
        messageTagJson.put("sendAll", !isFuncReceiver)
    }
    // If the old tag is absent, cannot be parsed or is {}, the new tag text is returned, which is
    // {} when no tag was built.
    val oldTagJson = oldTagInfo.parseJsonObject(false) ?: return messageTagJson.toString()
    if (oldTagJson.length() == 0) {
        return messageTagJson.toString()
    }
    val oldTagValue = oldTagJson.optInt("type", -1)
    val oldSendAll = oldTagJson.optBooleanValue("sendAll")
    // An existing type-0 tag is kept unless it was a broadcast and this message names the user
    // directly. For example, old {type:0,sendAll:true} plus a message listing the current user
    // gives the new direct tag, while old {type:0,sendAll:false} is kept; a tag of any other type
    // is replaced.
    return if (oldTagValue == 0 && (!oldSendAll || !isFuncReceiver)) {
        oldTagInfo
    } else {
        messageTagJson.toString()
    }
}

/**
 * Builds a message from a wrapper whose requestObject holds the message fields and whose top level
 * carries id, senderName, arriveTime, channel, cmdCode and modifyDetail. It adds msgType, msgId
 * and sendTime to requestObject before storing its text as orignText, so those additions must stay
 * ahead of that toString call. Throws JSONException when chatType is present but not an integer.
 */
@Throws(JSONException::class)
fun messageInfoFromRequest(json: JSONObject): MessageInfoEntry? {
    val messageReq = json.optJSONObject("requestObject") ?: return null
    // type is copied into msgType so the stored request text carries the key name that
    // messageInfoFromJson reads.
    if (messageReq.has("type")) {
        messageReq.put("msgType", messageReq.opt("type"))
    }

    // groupId is read first because it drives both the chatType fallback and the override below.
    val groupId = messageReq.optString("groupId")
    val extraParamsJson = messageReq.optJSONObject("extraParams")

    // 1 为群聊，0 为单聊
    var chatType = if (messageReq.has("chatType")) {
        // An explicit chatType wins; otherwise the group flag decides, and only when that flag is
        // absent does a non-empty groupId mean a group chat, so a request with no chatType, no
        // group flag and groupId g1 gets 1.
        messageReq.getInt("chatType")
    } else if (if (messageReq.has("group"))
            messageReq.optBooleanValue("group") else !groupId.isNullOrEmpty()
    ) {
        1
    } else {
        0
    }

    // Even an explicit chatType 0 or a false group flag is overridden to 1 when groupId is set;
    // chat types other than 0 and 1 are left unchanged.
    if (chatType == 0 && !groupId.isNullOrEmpty()) {
        // 若存在groupId，则当前消息应作为群聊消息保存到数据库
        chatType = 1
    }

    // The local messageId is freshly generated, while the wrapper's id is kept in a separate
    // field; for group replies the local id may be replaced by parentMsgId below.
    val messageId = IdGenerator.nextId()
    val id = json.optString("id").parseLongOrDefault()
    val senderId = messageReq.optString("senderId")
    val jsonSenderName = json.optString("senderName")
    // senderName falls back to extraParams.senderName when the wrapper's senderName is empty, and
    // is null if extraParams is absent.
    val senderName = if (jsonSenderName.isEmpty()) extraParamsJson?.optString("senderName") else jsonSenderName
    // receiverId falls back to userId only when the receiverId key is missing, not when it is
    // present but empty.
    val receiverId = if (messageReq.has("receiverId")) messageReq.optString("receiverId")
        else messageReq.optString("userId")
    val messageType = messageReq.optInt("type")
    val content = messageReq.optString("content")
    val sendTime = json.optLongValue("arriveTime")
    val extraParamsText = messageReq.optString("extraParams")
    val conversationId = messageReq.optString("conversationId")
    val replyCount = messageReq.optInt("replyCount")
    val channel = json.optInt("channel")
    val senderAvatar = extraParamsJson?.optString("senderAvatar")
    val modifyDetail = json.optString("modifyDetail")

    // Positional arguments must match the MessageInfoEntry constructor; the chat id slot starts as
    // null and is filled at the end once chatId is known.
    val message = MessageInfoEntry(messageId, null, chatType, id, senderId, senderName, receiverId,
        messageType, content, sendTime, extraParamsText, ZIMMessageBody.SEND_STATUS_SUCCESS, 0,
        groupId, 0L, conversationId, null, replyCount, null, channel, senderAvatar, 0, modifyDetail)
    // 是否autoReply
    message.autoReply = messageReq.optBooleanValue("autoReply")
    message.cmdCode = json.optInt("cmdCode")

    // 单聊取发送者，群聊取 groupId，其他会话类型优先取 extraParams 中的 app_id
    val chatId = when (chatType) {
        0 -> message.senderId
        1 -> message.groupId ?: ""
        else -> {
            // app_id counts only as a non-empty String or an Int; any other type, such as a Long,
            // falls back to senderId.
            val appId = extraParamsJson?.opt("app_id")
            if (appId is String && appId.isNotEmpty()) {
                appId
            } else if (appId is Int) {
                appId.toString()
            } else {
                message.senderId
            }
        }
    }

    // 若消息有parentMsgId，且消息类型为群聊消息，则将消息MessageId设置为parentMsgId
    if (chatType == 1 && messageReq.has("parentMsgId")) {
        // Only a positive parentMsgId replaces the local id, so 0 or a missing value keeps the
        // generated one.
        val parentMsgId = messageReq.optLongValue("parentMsgId")
        if (parentMsgId > 0) {
            message.messageId = parentMsgId
        }
    }
    // msgId and sendTime are added only when absent, and sendTime only when arriveTime was
    // positive; both run before orignText is captured so the stored text includes them.
    if (!messageReq.has("msgId")) {
        messageReq.put("msgId", message.messageId)
    }
    if (!messageReq.has("sendTime") && message.sendTime > 0) {
        messageReq.put("sendTime", message.sendTime)
    }

    message.orignText = messageReq.toString()
    // Outside group chats, when isReceivedFromUserOtherChannel is set or senderId equals
    // receiverId, the message is filed under receiverId instead of the chatId chosen above; group
    // chats always use that chatId.
    message.chatId = ChatIdHelper.buildChatId(
        if ((message.isReceivedFromUserOtherChannel || message.senderId == message.receiverId)
                && message.chatType != 1
        ) message.receiverId else chatId, message.chatType
    )

    return message
}

/**
 * Rebuilds a message from a flat JSON like the one messageInfoToJson writes; it returns null only
 * for a null input.
 */
fun messageInfoFromJson(json: JSONObject?): MessageInfoEntry? {
    if (json == null) return null
    val messageId = json.optLongValue("msgId")
    val chatType = json.optInt("chatType")
    val groupId = json.optString("groupId")
    val senderId = json.optString("senderId")
    val senderName = json.optString("senderName")
    val receiverId = json.optString("receiverId")
    // extraParams arrives as text and is parsed once here; it feeds the app_id override, the
    // sender name fallback and senderAvatar, and may be null.
    val extraParamsJson = json.optString("extraParams").parseJsonObject()
    var content =  json.optString("content")
    if (content.isEmpty()) { // content 为空时改用 docUrl
        content = json.optString("docUrl")
    }

    // 群聊取 groupId；否则取对方 id，非单聊时优先取 extraParams 中的 app_id
    var chatId: String?
    if (chatType == 1) {
        chatId = groupId
    } else {
        // For non-group chats the chat is the other party: when the current user is the receiver
        // the sender id is used, otherwise the receiver id, so receiver u1 as current user with
        // sender u2 gives u2.
        chatId = if (receiverId == ZIMSDK.currentUserId) senderId else receiverId
        // Only for chat types other than 0 and 1 does a non-empty String or Int app_id replace
        // that peer id.
        if (chatType != 0) {
            val appId = extraParamsJson?.opt("app_id")
            if (appId is String && appId.isNotEmpty()) {
                chatId = appId
            } else if (appId is Int) {
                chatId = appId.toString()
            }
        }
    }

    // Every call draws a new local id, so parsing the same JSON twice yields two entries with
    // different local ids but the same msgId.
    val localId = IdGenerator.nextId()
    val fullChatId = if (chatId != null) ChatIdHelper.buildChatId(chatId, chatType) else ""
    val realSenderName = if (senderName.isEmpty()) extraParamsJson?.optString("senderName") else senderName

    // json.toString() fills the slot that messageInfoFromRequest leaves null and later sets
    // through orignText, so the whole input is kept as the original text.
    return MessageInfoEntry(
        localId, fullChatId, chatType,
        messageId, senderId, realSenderName, receiverId, json.optInt("msgType"), content,
        json.optLongValue("sendTime"), json.optString("extraParams"),
        0, json.optInt("status"), groupId, json.optLongValue("parentMsgId"),
        json.optString("conversationId"), json.optInt("readCount"),
        json.optInt("replyCount"), json.toString(), 0,
        extraParamsJson?.optString("senderAvatar"), 0, json.optString("modifyDetail")
    )
}
