/*
 * All three calls share query, which issues a checked GET to the cloud-disk base URL plus the
 * path, with resourceId added as a query parameter. The parsed response and any error are handed
 * over on the UI thread.
 */
package com.brivitro.framework.zim.sdk.file

import com.brivitro.framework.zim.network.IZIMRequestListener
import com.brivitro.framework.zim.network.ZIMCommonResponse
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.network.toIntSafely
import com.brivitro.framework.zim.sdk.ZIMLogger

/**
 * 云盘文件的预览与在线编辑：文件信息（含预览地址）、在线编辑地址、编辑后的改动。
 * 应答原样交给 listener（ZIMCommonResponse，业务码由页面判断），请求失败走 onError；回调都在主线程。
 */
class ZIMFileApi {

    /** 文件信息（ZIMFileInfo：文件名、预览地址） */
    fun queryFileInfo(resourceId: String, listener: IZIMRequestListener) = query("file/meta", resourceId, listener)

    /** 在线编辑地址；文件有未通知的改动时为 FILE_NEED_UPDATE，data 为通知消息（markdown）的内容 */
    fun requestOnlineEdit(resourceId: String, listener: IZIMRequestListener) = query("file/editor", resourceId, listener)

    /** 编辑后的改动：没有时为 SUCCESS，有时为 FILE_NEED_UPDATE（同上） */
    fun queryEditEvent(resourceId: String, listener: IZIMRequestListener) = query("wps/edit-event", resourceId, listener)

    private fun query(path: String, resourceId: String, listener: IZIMRequestListener) {
        ZIMLogger.info("ZIMFileApi $path called resourceId=$resourceId")
        ZIMNetwork.requestWithCallback(
            url = "${ZIMNetwork.getCloudDiskUrl()}$path?resourceId=$resourceId",
            method = ZIMNetwork.METHOD_GET,
            body = null,
            headers = null,
            shouldCheck = true,
        ) { response, _, exception ->
            val result = if (exception == null) ZIMCommonResponse.parse(response) else null
            // A transport exception wins. Without one, a parse that returns null becomes the
            // default error. Otherwise error is null and the parsed result is delivered.
            val error = exception ?: if (result == null) ZIMApiException.defaultError() else null
            runOnUiThread {
                if (error != null) {
                    // The error code goes through toIntSafely before it reaches the listener.
                    listener.onError(error.code.toIntSafely(), error.msg)
                } else {
                    listener.onSuccess(result)
                }
            }
        }
    }
}
