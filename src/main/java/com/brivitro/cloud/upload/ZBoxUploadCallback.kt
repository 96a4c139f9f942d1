/*
 * Declares what a listener implements to hear each upload task's lifecycle: creation, progress,
 * pause and resume, completion, failure with a code and optional message, cancel, removal and
 * filtering.
 */
package com.brivitro.cloud.upload

/**
 * Told of the upload queue's changes (ZBoxCloudSDK.helper.setUploadCallback).
 */
interface ZBoxUploadCallback {
    fun onCreate(info: ZBoxUploadFileInfo)
    fun onComplete(info: ZBoxUploadFileInfo)
    fun onProgress(info: ZBoxUploadFileInfo)
    fun onFailure(info: ZBoxUploadFileInfo, code: String, message: String?)
    fun onRemove(info: ZBoxUploadFileInfo)
    fun onCanceled(info: ZBoxUploadFileInfo)
    fun onResume(info: ZBoxUploadFileInfo)
    fun onPause(info: ZBoxUploadFileInfo)
    fun onFilterFile(source: ZBoxUploadFileInfo)
}
