/*
 * Prepares an image for sending. willStartSend asks ZIMOSSModel for the chat's resource id and
 * hands the answer to ZIMImageBodyWillStartSendIdCallback; its bind callback and its upload
 * callback both end in onResource. onResource reports errors through callback. On success it
 * copies the server's file info into messageContent and calls prepared, which stores the content
 * and sends it.
 */
package com.brivitro.framework.zim.sdk.message.send

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import com.brivitro.framework.zim.sdk.message.content.ZIMImageContent
import com.brivitro.framework.zim.sdk.model.ZIMOSSModel

/**
 * 图片消息：发出前先取会话在云盘上的目录，把图片传进去（图片已有资源 id 时转存过去），内容换成资源信息。
 */
class ZIMImageBody(messageInfoEntry: MessageInfoEntry, chatName: String, val messageContent: ZIMImageContent) :
    ZIMMessageBody(messageInfoEntry, chatName) {

    override fun willStartSend(callback: ((ZIMApiException) -> Unit)?) {
        ZIMOSSModel.getResourceId(
            ChatIdHelper.getContactId(messageInfoEntry.chatId),
            messageInfoEntry.chatType,
            ZIMImageBodyWillStartSendIdCallback(callback, messageContent, this)
        )
    }

    /** 上传或转存的结果：文件信息写进图片内容（不再带本地路径）后发出 */
    internal fun onResource(result: String?, e: ZIMApiException?, callback: ((ZIMApiException) -> Unit)?) {
        if (e != null) {
            callback?.invoke(e)
            return
        }
        val json = result.parseJsonObject(false)
        if (json == null) {
            callback?.invoke(ZIMApiException.ResponseError())
            return
        }
        // Keys are merged selectively: a missing id keeps the current id, name and md5 change only
        // when present, and size changes only when positive. For example, {"id":42,"size":0} sets
        // the id to 42 and keeps the old size.
        messageContent.id = json.optLong("id", messageContent.id)
        if (json.has("name")) messageContent.name = json.optString("name")
        if (json.optLong("size") > 0) messageContent.size = json.optLong("size")
        if (json.has("md5")) messageContent.md5 = json.optString("md5")
        messageContent.editor = json.optBoolean("editable")
        messageContent.preview = json.optBoolean("preview")
        messageContent.localPath = null
        prepared(messageContent)
    }
}
