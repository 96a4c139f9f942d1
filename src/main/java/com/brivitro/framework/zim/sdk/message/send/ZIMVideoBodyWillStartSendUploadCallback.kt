/*
 * Final step of sending a video. An upload error is logged and passed to callback, and an
 * unparsable response becomes ResponseError. A parsed resource is merged into the content JSON
 * before body.prepared sends it.
 */
package com.brivitro.framework.zim.sdk.message.send

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.message.content.ZIMVideoContent

/**
 * 视频传进会话目录后的回调：资源信息与封面地址并入视频内容（不再带本地路径）后发出
 */
internal class ZIMVideoBodyWillStartSendUploadCallback(
    private val callback: ((ZIMApiException) -> Unit)?,
    private val messageContent: ZIMVideoContent,
    private val cover: String,
    private val body: ZIMVideoBody
) : (String?, ZIMApiException?) -> Unit {

    override fun invoke(result: String?, e: ZIMApiException?) {
        if (e != null) {
            ZIMLogger.error("ZIMVideoBody uploadResource called but failure msg=${e.msg}")
            callback?.invoke(e)
            return
        }
        val resource = result.parseJsonObject(false)
        if (resource == null) {
            callback?.invoke(ZIMApiException.ResponseError())
            return
        }
        ZIMMessageBodyHelper.mergeResourceInfo(messageContent.json, resource)
        // This put comes after the merge, so the cover url from the earlier cover upload overrides
        // any cover key the resource merge may have set.
        messageContent.json.put("cover", cover)
        body.prepared(messageContent)
    }
}
