/*
 * Adapts a download ResultCallback to a callback that only takes a file path.
 */
package com.brivitro.framework.zim.ui.chat.audio

import com.brivitro.framework.zim.network.core.ResultCallback
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.runOnUiThread
import logging.Logger2

/** 语音文件下载到缓存后（主线程）交给 onResult；失败只记日志。 */
internal class FileDownloadCallback(private val onResult: (String) -> Unit, private val path: String) : ResultCallback {
    override fun onSuccess(result: String) {
        // The download's result string is ignored; onResult gets the path given at construction,
        // on the UI thread.
        runOnUiThread { onResult(path) }
    }

    override fun onFailure(e: ZIMApiException) {
        // A failure never calls onResult, so the caller gets no signal beyond this log line.
        Logger2.error("ZIMAudioPlayManager download failure message=${e.msg}")
    }
}
