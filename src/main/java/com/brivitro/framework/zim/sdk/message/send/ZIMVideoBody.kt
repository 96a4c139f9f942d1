/*
 * Prepares a video for sending through a chain of callbacks. The chat's resource id is fetched,
 * then the cover at localCoverPath is uploaded. ZIMVideoBodyWillStartSendCoverCallback then
 * uploads the video into that id, and ZIMVideoBodyWillStartSendUploadCallback merges the result
 * and calls prepared. Any failure along the chain goes to callback instead.
 */
package com.brivitro.framework.zim.sdk.message.send

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import com.brivitro.framework.zim.sdk.message.content.ZIMVideoContent
import com.brivitro.framework.zim.sdk.model.ZIMOSSModel
import java.io.File

/**
 * 视频消息：发出前取会话在云盘上的目录，先把封面图传到文件服务器（公共），再把视频传进目录，内容换成资源信息与封面地址。
 */
class ZIMVideoBody(messageInfoEntry: MessageInfoEntry, chatName: String, val messageContent: ZIMVideoContent) :
    ZIMMessageBody(messageInfoEntry, chatName) {

    override fun willStartSend(callback: ((ZIMApiException) -> Unit)?) {
        ZIMOSSModel.getResourceId(ChatIdHelper.getContactId(messageInfoEntry.chatId), messageInfoEntry.chatType) { id, e ->
            if (e != null) {
                callback?.invoke(e)
                return@getResourceId
            }
            // The cover is uploaded before the video because its url goes into the video upload's
            // extra info.
            ZIMSDK.instance.getApplication().uploadFile(
                File(messageContent.localCoverPath),
                callback = ZIMVideoBodyWillStartSendCoverCallback(callback, messageContent.localPath, id, messageContent, this)
            )
        }
    }
}
