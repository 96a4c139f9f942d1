/*
 * Receives the result of binding an existing image resource to the chat's folder. It logs the
 * content id with success or failure, then passes the result unchanged to ZIMImageBody.onResource,
 * which does all error handling.
 */
package com.brivitro.framework.zim.sdk.message.send

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.message.content.ZIMImageContent

/**
 * 已有资源的图片转存到会话目录后的回调
 */
internal class ZIMImageBodyWillStartSendBindCallback(
    private val callback: ((ZIMApiException) -> Unit)?,
    private val body: ZIMImageBody,
    private val messageContent: ZIMImageContent
) : (String?, ZIMApiException?) -> Unit {

    override fun invoke(result: String?, e: ZIMApiException?) {
        ZIMLogger.info("ZIMImageBody bindResource called id=${messageContent.id} ${if (e != null) "failure msg=${e.msg}" else "success"}")
        body.onResource(result, e, callback)
    }
}
