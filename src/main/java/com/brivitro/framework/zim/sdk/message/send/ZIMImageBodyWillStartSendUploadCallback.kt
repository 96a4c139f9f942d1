/*
 * Upload counterpart of the bind callback. It logs the local path with the outcome, then forwards
 * result and error to ZIMImageBody.onResource, so uploads and binds share one merge, error and
 * send path.
 */
package com.brivitro.framework.zim.sdk.message.send

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.message.content.ZIMImageContent

/**
 * 图片上传到会话目录后的回调
 */
internal class ZIMImageBodyWillStartSendUploadCallback(
    private val callback: ((ZIMApiException) -> Unit)?,
    private val body: ZIMImageBody,
    private val messageContent: ZIMImageContent,
    private val localPath: String
) : (String?, ZIMApiException?) -> Unit {

    override fun invoke(result: String?, e: ZIMApiException?) {
        ZIMLogger.info("ZIMImageBody uploadResource called path=$localPath ${if (e != null) "failure msg=${e.msg}" else "success"}")
        body.onResource(result, e, callback)
    }
}
