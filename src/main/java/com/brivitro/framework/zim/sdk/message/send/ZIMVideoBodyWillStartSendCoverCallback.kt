/*
 * Carries a video send forward after its cover upload. It parses the cover reply, takes the cover
 * url from it, then uploads the video file under the resource id. Metadata with the cover url,
 * duration, width and height goes along with the video. An upload error or an unparsable reply
 * goes to the caller's callback and ends the flow. On success,
 * ZIMVideoBodyWillStartSendUploadCallback gets the content, cover url and body.
 */
package com.brivitro.framework.zim.sdk.message.send

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.parseFastJsonObject
import com.brivitro.framework.zim.network.toJsonString
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.message.content.ZIMVideoContent
import java.io.File

/**
 * 开始上传视频的回调
 */
internal class ZIMVideoBodyWillStartSendCoverCallback(
    private val callback: ((ZIMApiException) -> Unit)?,
    private val videoPath: String?,
    private val resourceId: Long?,
    private val messageContent: ZIMVideoContent,
    private val body: ZIMVideoBody
) : (String?, ZIMApiException?) -> Unit {

    private fun handleVideoUploaded(response: String?, e: ZIMApiException?) {
        if (e != null) {
            callback?.invoke(e)
            return
        }

        // When parseFastJsonObject yields null, ResponseError is reported, and the return inside
        // run leaves handleVideoUploaded itself.
        val coverInfo = response.parseFastJsonObject() ?: run {
            callback?.invoke(ZIMApiException.ResponseError())
            return
        }

        // A missing "url" gives "", so the video can still be uploaded with an
        // empty cover.
        val cover = coverInfo.getString("url").orEmpty()

        // An empty name falls back to a timestamped .mp4 name, for example "video_1000.mp4".
        val fileName = messageContent.name.ifEmpty { "video_${System.currentTimeMillis()}.mp4" }
        ZIMSDK.instance.getApplication().uploadResource(
            File(videoPath ?: ""), resourceId.toString(), fileName, "video",
            messageContent.run {
                // Built from the content's fields: cover "c", duration 12, width 720 and height
                // 1280 become one JSON object with these four keys.
                hashMapOf(
                    "cover" to cover,
                    "duration" to duration,
                    "width" to width,
                    "height" to height
                ).toJsonString()
            }, callback = ZIMVideoBodyWillStartSendUploadCallback(callback, messageContent, cover, body))
    }

    /**
     * 封面上传完成后的操作
     *
     * @param response 服务器返回的数据,一般为json格式,并且需要包括url字段
     * @param e 异常信息
     */
    override operator fun invoke(response: String?, e: ZIMApiException?) {
        handleVideoUploaded(response, e)
    }
}
