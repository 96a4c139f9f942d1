/*
 * Tracks a folder upload on one ZBoxUploadFileInfo record, copying the progress event's count and
 * total and the server resource id into it. Each progress event calls progressCallback with false.
 * A failure sets the failure flag and message, leaves uploading unchanged, and calls
 * progressCallback with true. Only success goes through a dedicated helper method, uploadSuccess,
 * and uploadFailed is never called here.
 */
package com.brivitro.cloud.upload.api

import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.cloud.upload.ZBoxUploadFileInfo
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.core.UploadCallback
import com.brivitro.framework.zim.network.model.ZIMFileUploadInfo
import logging.LogUtils

class ZBoxUploadFolderListener(private val fileInfo: ZBoxUploadFileInfo) : UploadCallback {

    override fun onCancel(info: ZIMFileUploadInfo) {
    }

    override fun onFailure(info: ZIMFileUploadInfo, e: ZIMApiException) {
        LogUtils.log("onFailure ${e.msg}")
        fileInfo.isFailed = true
        fileInfo.failedMessage = e.msg
        ZBoxCloudSDK.helper.progressCallback?.invoke(fileInfo, true)
    }

    override fun onPause(info: ZIMFileUploadInfo) {
    }

    override fun onProgress(info: ZIMFileUploadInfo, progress: Int) {
        fileInfo.count = info.count
        fileInfo.total = info.total
        fileInfo.progress = progress
        LogUtils.log("onProgress progress := $progress")
        ZBoxCloudSDK.helper.progressCallback?.invoke(fileInfo, false)

    }

    /**
     * Storing the id and setting uploading fires no callback, so listeners only see this change on
     * the next progress or failure notification.
     */
    override fun onResourceId(info: ZIMFileUploadInfo, resourceId: String) {
        LogUtils.log("onResourceId resourceId $resourceId")
        fileInfo.fileResourceId = resourceId
        fileInfo.uploading = true
    }

    override fun onResume(info: ZIMFileUploadInfo) {
    }

    override fun onSuccess(info: ZIMFileUploadInfo, result: String) {
        LogUtils.log("onSuccess resourceId $result")
        ZBoxCloudSDK.helper.uploadSuccess(fileInfo)
    }

    override fun getAppKey(): String {
        return ""
    }
}
