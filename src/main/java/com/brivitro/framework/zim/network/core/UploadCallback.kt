/*
 * Every event carries the task's ZIMFileUploadInfo, so a single implementation can tell tasks
 * apart. Progress is an integer and the final result is a string.
 */
package com.brivitro.framework.zim.network.core

import com.brivitro.framework.zim.network.model.ZIMFileUploadInfo

/**
 * 上传任务的进度与结果（文件、文件夹上传到云盘）：资源 id 分到后 onResourceId，进度 0-100，成功时 result 为服务端返回的文件信息。
 * getAppKey 标明任务属于哪个业务。
 */
interface UploadCallback {
    fun onCancel(info: ZIMFileUploadInfo)

    fun onFailure(info: ZIMFileUploadInfo, e: ZIMApiException)

    fun onPause(info: ZIMFileUploadInfo)

    fun onProgress(info: ZIMFileUploadInfo, progress: Int)

    fun onResourceId(info: ZIMFileUploadInfo, resourceId: String)

    fun onResume(info: ZIMFileUploadInfo)

    fun onSuccess(info: ZIMFileUploadInfo, result: String)

    fun getAppKey(): String
}
