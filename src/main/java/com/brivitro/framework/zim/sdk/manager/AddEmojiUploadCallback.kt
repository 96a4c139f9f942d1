/*
 * Handles the result of an emoji image upload. On failure it reports the error to the caller. On
 * success it asks the model to add the uploaded URL as an emoji, puts the result at the head of
 * the manager's list and optionally notifies observers. A temporary compressed file, if there is
 * one, is deleted once the outcome is known.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.core.ZIMApiErrorException
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.model.ZIMCustomEmojiInfo
import com.brivitro.framework.zim.sdk.model.ZIMCustomEmojiModel
import ye.FileUtils2

/**
 * 表情图片上传结果回调，上传成功后添加表情
 */
internal class AddEmojiUploadCallback(private val callback: ((ZIMCustomEmojiInfo?, ZIMApiException?) -> Unit)?, private val isTempFile: Boolean, private val path: String, private val width: Int, private val height: Int, private val manager: ZIMCustomEmojiManager, private val notifyObserver: Boolean) :
    (String?, ZIMApiErrorException?) -> Unit {
    override fun invoke(url: String?, error: ZIMApiErrorException?) {
        error?.let {
            ZIMLogger.instance.error("ZIMCustomEmojiManager, uploadImage2Cloud called failure msg=${error.msg}")
            callback?.invoke(null, ZIMApiException.from(error))
            if (isTempFile) {
                FileUtils2.deleteFile(path)
            }
        }
        url?.let {
            // The id starts at 0 and is replaced with the id the server returns, before the info
            // is listed.
            val info = ZIMCustomEmojiInfo(0L, "表情", 0, url, width, height)
            ZIMCustomEmojiModel.addEmoji(info) { emojiId, exception ->
                exception?.let {
                    callback?.invoke(null, it)
                }
                emojiId?.let {
                    info.setEmojiId(it)
                    manager.addEmojiToList(info)
                    callback?.invoke(info, null)
                    if (notifyObserver) {
                        manager.notifyCustomEmojiListChanged()
                    }
                }
                // This runs after either outcome of the add request, so the compressed copy is
                // removed on success and on failure alike.
                if (isTempFile) {
                    FileUtils2.deleteFile(path)
                }
            }
        }
    }
}
