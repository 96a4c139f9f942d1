/*
 * Handles the result of the recording upload. An error is logged and handed to callback, and a
 * response that does not parse to a JSON object becomes ResponseError. A parsed resource is merged
 * into the voice content JSON before body.prepared stores and sends it.
 */
package com.brivitro.framework.zim.sdk.message.send

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.message.content.ZIMVoiceContent

/**
 * 录音上传到会话目录后的回调：服务端给出的资源信息并入语音内容（不再带本地路径）后发出
 */
internal class ZIMVoiceBodyWillStartSendCallback(
    private val callback: ((ZIMApiException) -> Unit)?,
    private val messageContent: ZIMVoiceContent,
    private val body: ZIMVoiceBody
) : (String?, ZIMApiException?) -> Unit {

    override fun invoke(result: String?, e: ZIMApiException?) {
        if (e != null) {
            ZIMLogger.error("ZIMVoiceBody uploadResource called but failure msg=${e.msg}")
            callback?.invoke(e)
            return
        }
        val resource = result.parseJsonObject(false)
        if (resource == null) {
            callback?.invoke(ZIMApiException.ResponseError())
            return
        }
        ZIMMessageBodyHelper.mergeResourceInfo(messageContent.json, resource)
        // prepared serializes messageContent into the entry, so the merge must happen before this
        // call.
        body.prepared(messageContent)
    }
}
