/*
 * Offers folder-message operations built on ZIMSDK. Sending builds a message body from the
 * folder's name, total size and path and hands it to ZIMSDK.sendMessage, while resending rebuilds
 * a body from a stored entry. Cancel, pause and resume each apply a fixed update callback to the
 * message with the given id through the message DAO. One upload listener instance is added to and
 * removed from ZIMTransport by the paired register and unregister methods.
 */
package com.brivitro.framework.zim.sdk

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.model.ZIMFileUploadInfo
import com.brivitro.framework.zim.network.toJsonString
import com.brivitro.framework.zim.network.transport.ZIMTransport
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import com.brivitro.framework.zim.sdk.message.content.ZIMFolderContent
import com.brivitro.framework.zim.sdk.message.send.ZIMMessageBody
import util.FileUtils2
import java.io.File

object ZIMSendMessageAPI {
    const val TAG = "ZIMSendMessageAPI"


    /**
     * 发送文件夹
     */
    fun sendFolder(folder: File, chatId: String, chatName: String,
                   onBodyCreated: ((messageBody: ZIMMessageBody) -> Unit)? = null,
                   onResult: ((messageEntry: MessageInfoEntry?, e: ZIMApiException?) -> Unit)? = null) {

        ZIMLogger.info("ZIMSendMessageAPI sendFolder called path=${folder.absolutePath}")

        // The size comes from FileUtils2.folderMemory and the content is serialized to JSON. A
        // null serialization is replaced, so the body always receives a string.
        val folderContent = ZIMFolderContent(fileName = folder.name,
            size = FileUtils2.folderMemory(folder),
            path = folder.absolutePath).toJsonString() ?: ""

        // 27 is the folder content type
        val messageBody = ZIMMessageBody.create(
            27,
            chatId,
            ChatIdHelper.getChatType(chatId),
            chatName,
            false,
            null,
            folderContent,
            null
        )

        // When no body can be created, only a log line is written, and neither onBodyCreated nor
        // onResult is called.
        if (messageBody != null) {
            ZIMSDK.sendMessage(messageBody, onBodyCreated, onResult)
        } else {
            ZIMLogger.info("ZIMSendMessageAPI sendFolder called but create messageBody failure")
        }
    }


    /**
     * 重新发送文件夹
     */
    fun resendFolder(messageInfoEntry: MessageInfoEntry) {
        ZIMLogger.info("ZIMSendMessageAPI resendFolder called uId=${messageInfoEntry.uId}")

        // The chat name is read from the stored chat info for the entry's chatId, with an empty
        // name used when no record exists.
        val messageBody = ZIMMessageBody.createFromEntry(messageInfoEntry,
            ZIMSDK.getChatInfoDaoUtil().queryByChatId(messageInfoEntry.chatId)?.chatName ?: "")

        if (messageBody != null) {
            ZIMSDK.resendMessage(messageBody)
        } else {
            ZIMLogger.info("ZIMSendMessageAPI resendFolder called but create messageBody failure")
        }
    }


    /**
     * 取消发送文件夹
     */
    fun cancelSendFolder(info: ZIMFileUploadInfo) {
        // A messageId of 0 is treated as no message, so nothing is logged or updated.
        if (info.messageId == 0L) {
            return
        }

        ZIMLogger.info("ZIMSendMessageAPI cancelSendFolder called uId=${info.messageId} resourceId=${info.resourceId}")

        // If the DAO manager returns no message DAO util, the safe call skips the update without
        // any log.
        ZIMSDK.getDaoManager().getMessageInfoDaoUtil()?.updateMessage(info.messageId, CancelSendFolderCallback)
    }


    /**
     * 暂停发送文件夹
     */
    fun pauseSendFolder(info: ZIMFileUploadInfo) {
        if (info.messageId == 0L) {
            return
        }

        ZIMLogger.info("ZIMSendMessageAPI pauseSendFolder called messageId=${info.messageId} resourceId=${info.resourceId}")

        ZIMSDK.getDaoManager().getMessageInfoDaoUtil()?.updateMessage(info.messageId, PauseSendFolderCallback)
    }


    /**
     * 恢复发送文件夹
     */
    fun resumeSendFolder(info: ZIMFileUploadInfo) {
        if (info.messageId == 0L) {
            return
        }

        ZIMLogger.info("ZIMSendMessageAPI resumeSendFolder called messageId=${info.messageId} resourceId=${info.resourceId}")

        ZIMSDK.getDaoManager().getMessageInfoDaoUtil()?.updateMessage(info.messageId, ResumeSendFolderCallback)
    }


    @JvmField
    val listener: SendListener = SendListener()

    fun unregisterListener() {
        ZIMTransport.removeUploadCallback(listener)
    }

    fun registerListener() {
        ZIMTransport.addUploadCallback(listener)
    }
}
