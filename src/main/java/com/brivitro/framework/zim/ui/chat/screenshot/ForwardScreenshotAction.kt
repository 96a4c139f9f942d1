/*
 * Turns a screenshot into a forwardable image message and opens the forward screen for it. The
 * image content is built from the bitmap's dimensions and the saved file path, so the bitmap can
 * then be freed on a background task. The content is serialized into a one-element JSON array and
 * passed, URL-encoded, to the forward handler route; the preview activity is closed afterwards.
 */
package com.brivitro.framework.zim.ui.chat.screenshot

import android.graphics.Bitmap
import com.brivitro.framework.zim.network.encodeUrlParam
import com.brivitro.framework.zim.network.runBackgroundTask
import com.brivitro.framework.zim.network.toJsonString
import com.brivitro.framework.zim.sdk.message.content.ZIMImageContent
import com.brivitro.router.ZRouter
import org.json.JSONArray
import org.json.JSONObject

/**
 * 转发截图的 Action，将截图转发到会话中.
 */
private class ForwardScreenshotAction(
    private val bitmap: Bitmap,
    private val path: String,
    private val activity: ZIMScreenshotPreviewActivity
) {

    /**
     * 发送截图
     */
    fun forward() {
        // The size is an estimate from the pixel buffer. For example, rowBytes 4320 and height
        // 1920 give 8,294,400.
        val image = ZIMImageContent(
            width = bitmap.width,
            height = bitmap.height,
            size = bitmap.rowBytes * bitmap.height,
            mediaFilePath = path
        )
        // All bitmap values are read above, so the bitmap must not be touched after this call.
        runBackgroundTask {
            bitmap.recycle()
        }

        val forwardMessages = JSONArray()
        val forwardObj = JSONObject()
        val content = image.toJsonString()
        // If serialization yields null, an empty string is stored, so the "content" key is always
        // present.
        forwardObj.put("content", content ?: "")
        forwardObj.put("messageType", 5)
        forwardMessages.put(forwardObj)

        val messageStr = forwardMessages.toString()
        // The JSON array is encoded because its quotes, commas and braces would otherwise break
        // the query string.
        ZRouter.open("https://com.brivitro.im.handler.MessageForwardHandler?forwardType=single&messages=${messageStr.encodeUrlParam()}&digest=${image.digest()}")

        // 关闭预览的 activity
        activity.onBackPressed()
    }
}
