package com.brivitro.workbench.utils

import android.graphics.BitmapFactory
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.message.content.ZIMImageContent
import com.brivitro.framework.zim.sdk.message.send.ZIMMessageBody
import java.io.File

/** Shares the portal's share image into a chat: the image as an image message, then the sender's words if any. */
object ACShareUtil {

    /** Told once the share was handed to the chat. */
    interface Callback {
        fun onCallback()
    }

    @JvmStatic
    fun shareImage(imagePath: String, chatId: String, chatType: Int, chatName: String, describe: String, callback: Callback) {
        val file = File(imagePath)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imagePath, bounds)
        val content = ZIMImageContent(
            name = file.name,
            width = bounds.outWidth.toFloat(),
            height = bounds.outHeight.toFloat(),
            size = file.length(),
            localPath = imagePath
        )
        val body = ZIMMessageBody.create(1, chatId, chatType, chatName, false, null, content.toJsonString())
        if (body == null) {
            callback.onCallback()
            return
        }
        ZIMSDK.sendMessage(body) {
            if (describe.isNotEmpty()) {
                ZIMMessageBody.create(0, chatId, chatType, chatName, false, null, describe)?.let { ZIMSDK.sendMessage(it) }
            }
            callback.onCallback()
        }
    }
}
