/*
 * Continues an image send once the server id request returns: it either binds the content's
 * existing resource to that id or uploads the local image file under it. invoke only forwards to
 * handleImageUploaded, which checks in order: request error, existing resource id, local path,
 * file existence. Each failure reports once through the caller's callback and returns, so no
 * upload starts. On success the result reaches the caller through the bind or upload callback,
 * which also receives body and content.
 */
package com.brivitro.framework.zim.sdk.message.send

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.longOrDefault
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.message.content.ZIMImageContent
import java.io.File

/**
 * 图片开始发送时的回调
 */
internal class ZIMImageBodyWillStartSendIdCallback(
    private val callback: ((ZIMApiException) -> Unit)?,
    private val messageContent: ZIMImageContent,
    private val body: ZIMImageBody
) : (Long?, ZIMApiException?) -> Unit {

    /**
     * An error from the id request ends the flow here and is passed on unchanged.
     */
    private fun handleImageUploaded(id: Long?, e: ZIMApiException?) {
        if (e != null) {
            callback?.invoke(e)
            return
        }

        // 已有资源id时不再上传文件
        if (messageContent.id > 0) {
            // The content already has a resource, so its id is bound to the new id instead of
            // uploading the file again.
            ZIMSDK.instance.getApplication().bindResource(
                messageContent.id,
                id.longOrDefault(),
                callback = ZIMImageBodyWillStartSendBindCallback(callback, body, messageContent))
            return
        }

        // A null path becomes empty, so one check rejects both a null and an empty path.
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

        // An empty name falls back to a timestamped one; for example, 1000 ms gives
        // "image_1000.jpeg".
        val fileName = messageContent.name.ifEmpty { "image_${System.currentTimeMillis()}.jpeg" }
        // The server id goes in its string form, and the local path is handed to the upload
        // callback.
        ZIMSDK.instance.getApplication().uploadResource(
            file, id.toString(), fileName, "image",
            callback = ZIMImageBodyWillStartSendUploadCallback(callback, body, messageContent, localPath))
    }

    /**
     * 获取到id后的回调操作
     *
     * @param id 服务端返回的id
     * @param e 异常
     */
    override operator fun invoke(id: Long?, e: ZIMApiException?) {
        handleImageUploaded(id, e)
    }
}
