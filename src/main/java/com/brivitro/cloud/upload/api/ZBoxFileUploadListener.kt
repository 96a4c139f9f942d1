/*
 * Maps the upload library's callbacks for one file onto a shared ZBoxUploadFileInfo record and the
 * SDK helper. On progress, the record is marked as uploading and any earlier failure is cleared,
 * then progressCallback is called with false. On failure, the failure flag and message are set,
 * uploading stops, and the record goes to uploadFailed. On success, the record goes to
 * uploadSuccess. Cancel, pause, resume and resource-id events leave the record untouched.
 */
package com.brivitro.cloud.upload.api

import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.cloud.upload.ZBoxUploadFileInfo
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.core.UploadCallback
import com.brivitro.framework.zim.network.model.ZIMFileUploadInfo
import logging.LogUtils

class ZBoxFileUploadListener(private val fileInfo: ZBoxUploadFileInfo) : UploadCallback {

    override fun onCancel(info: ZIMFileUploadInfo) {
    }

    override fun onFailure(info: ZIMFileUploadInfo, e: ZIMApiException) {
        LogUtils.log("ZBoxFileUploadListener onFailure e ${e.msg}")
        fileInfo.isFailed = true
        fileInfo.uploading = false
        fileInfo.failedMessage = e.msg
        ZBoxCloudSDK.helper.uploadFailed(fileInfo)
    }

    override fun onPause(info: ZIMFileUploadInfo) {
    }

    /**
     * A record that failed earlier loses its failure flag and message as soon as a progress event
     * arrives again.
     */
    override fun onProgress(info: ZIMFileUploadInfo, progress: Int) {
        LogUtils.log("ZBoxFileUploadListener onProgress progress $progress")
        fileInfo.progress = progress
        fileInfo.failedMessage = ""
        fileInfo.isFailed = false
        fileInfo.uploading = true
        ZBoxCloudSDK.helper.progressCallback?.invoke(fileInfo, false)
    }

    override fun onResourceId(info: ZIMFileUploadInfo, resourceId: String) {
    }

    override fun onResume(info: ZIMFileUploadInfo) {
    }

    override fun onSuccess(info: ZIMFileUploadInfo, result: String) {
        LogUtils.log("ZBoxFileUploadListener onSuccess result $result")
        ZBoxCloudSDK.helper.uploadSuccess(fileInfo)
    }

    override fun getAppKey(): String {
        return "ZBoxCloud"
    }
}
