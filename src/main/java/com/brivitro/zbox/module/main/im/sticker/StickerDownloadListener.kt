package com.brivitro.zbox.module.main.im.sticker

import download.DownloadManager2
import java.io.File

/** A pack archive downloaded to [tempPath] is moved to [path]; [callback] learns whether it worked. */
class StickerDownloadListener(
    private val path: String,
    private val callback: ((Boolean) -> Unit)?,
    private val tempPath: String
) : DownloadManager2.DownloadCallback {
    override fun onError(type: Int, msg: String?) {
        File(tempPath).delete()
        callback?.invoke(false)
    }

    override fun onSuccess(file: File) {
        callback?.invoke(file.renameTo(File(path)))
    }

    override fun onProgress(url: String?, current: Long, total: Long) {}
}
