/*
 * Carries a voice send forward once the server id arrives and uploads the local audio file under
 * that id. The steps run in order: request error, empty path, missing file. Each failure reports
 * once through the caller's callback and returns. On success, the duration and size metadata goes
 * with the upload, and ZIMVoiceBodyWillStartSendCallback gets the content and body.
 */
package com.brivitro.framework.zim.sdk.message.send

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.toJsonString
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.message.content.ZIMVoiceContent
import java.io.File

/**
 * 开始发送语音的回调
 */
internal class ZIMVoiceBodyWillStartSendIdCallback(
    private val callback: ((ZIMApiException) -> Unit)?,
    private val messageContent: ZIMVoiceContent,
    private val body: ZIMVoiceBody
) : (Long?, ZIMApiException?) -> Unit {

    /**
     * 获取到id后的回调操作
     *
     * @param id 服务端返回的id
     * @param e 异常
     */
    override operator fun invoke(id: Long?, e: ZIMApiException?) {
        if (e != null) {
            callback?.invoke(e)
            return
        }

        // A null path becomes empty, so both cases end in ParameterError below.
        val localPath = messageContent.localPath ?: ""
        if (localPath.isEmpty()) {
            callback?.invoke(ZIMApiException.ParameterError())
            return
        }

        val file = File(localPath)
        if (!file.exists()) {
            callback?.invoke(ZIMApiException.ParameterError())
            return
        }

        // An empty name falls back to a timestamped .amr name, for example "voice_1000.amr".
        val fileName = messageContent.name.ifEmpty { "voice_${System.currentTimeMillis()}.amr" }
        // The upload is typed "audio", and the content's duration and size are sent as JSON
        // metadata.
        ZIMSDK.instance.getApplication().uploadResource(
            file, id.toString(), fileName, "audio", hashMapOf(
                "duration" to messageContent.duration,
                "size" to messageContent.size
        ).toJsonString(), callback = ZIMVoiceBodyWillStartSendCallback(callback, messageContent, body))
    }
}
