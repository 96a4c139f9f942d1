package com.brivitro.cloud.core

import com.brivitro.cloud.upload.ZBoxUploadCallback
import com.brivitro.cloud.upload.ZBoxUploadFileInfo
import com.brivitro.cloud.upload.api.IZBoxFileListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 上传助手 of the cloud drive: the upload queue (its entries and their paths) and its state changes, which it tells
 * the upload list through its callback, and the number of files in the queue, which it tells its file listeners
 * (the home page's badge). One entry uploads at a time.
 */
class UploadHelper {
    val paths = CopyOnWriteArrayList<String>()

    private val files = CopyOnWriteArrayList<ZBoxUploadFileInfo>()

    private var callback: ZBoxUploadCallback? = null

    private val fileListeners = CopyOnWriteArrayList<IZBoxFileListener>()

    fun addFileListener(listener: IZBoxFileListener) {
        if (!fileListeners.contains(listener)) fileListeners.add(listener)
    }

    fun removeFileListener(listener: IZBoxFileListener) {
        fileListeners.remove(listener)
    }

    private fun notifyFileCount() {
        fileListeners.forEach { it.updateUploadFileCount(files.size) }
    }

    /** Where the upload listeners report progress (false) or a failure (true); tells the upload list. */
    var progressCallback: ((ZBoxUploadFileInfo, Boolean) -> Unit)? = { info, failed ->
        if (failed) callback?.onFailure(info, "", info.failedMessage) else callback?.onProgress(info)
    }

    fun getUploadFiles(): List<ZBoxUploadFileInfo> = files

    fun setUploadCallback(callback: ZBoxUploadCallback?) {
        this.callback = callback
    }

    /** Queues an entry once; a second add of the same entry does nothing. */
    fun addFile(info: ZBoxUploadFileInfo) {
        if (files.none { it.id == info.id }) {
            files.add(info)
            paths.add(info.path)
            callback?.onCreate(info)
            notifyFileCount()
        }
    }

    fun removeFile(info: ZBoxUploadFileInfo) {
        if (files.remove(info)) {
            paths.remove(info.path)
            callback?.onRemove(info)
            notifyFileCount()
        }
    }

    /** Drops every entry of the queue, telling each as canceled. */
    fun cancelAll() {
        val canceled = files.toList()
        files.clear()
        paths.clear()
        canceled.forEach { callback?.onCanceled(it) }
        notifyFileCount()
    }

    fun removeCompleted() {
        files.filter { it.completed }.forEach {
            files.remove(it)
            paths.remove(it.path)
        }
        notifyFileCount()
    }

    fun pauseUpload(info: ZBoxUploadFileInfo) {
        info.pause = true
        info.uploading = false
        callback?.onPause(info)
    }

    /** Resumes an entry: it uploads now when no other entry is uploading (running), else it waits. */
    fun resumeUpload(info: ZBoxUploadFileInfo, running: ZBoxUploadFileInfo?) {
        info.pause = false
        info.isFailed = false
        info.failedMessage = ""
        info.uploading = running == null || running.id == info.id
        callback?.onResume(info)
    }

    /** Retries the failed entries. */
    fun refresh() {
        files.filter { it.isFailed }.forEach { resumeUpload(it, files.firstOrNull { f -> f.uploading }) }
    }

    /** Retries the failed entries when [retryFailed]; tells the file listeners how many files the queue holds when [notify]. */
    fun refresh(retryFailed: Boolean, notify: Boolean) {
        if (retryFailed) refresh()
        if (notify) notifyFileCount()
    }

    /** Uploads may be started again while failed entries wait for a retry. */
    fun isUploadAllowed(): Boolean = files.any { it.isFailed }

    fun uploadFailed(info: ZBoxUploadFileInfo) {
        info.isFailed = true
        info.uploading = false
        callback?.onFailure(info, "", info.failedMessage)
    }

    fun uploadSuccess(info: ZBoxUploadFileInfo) {
        info.completed = true
        info.uploading = false
        info.progress = 100
        callback?.onComplete(info)
    }

    fun clear() {
        paths.clear()
    }
}
