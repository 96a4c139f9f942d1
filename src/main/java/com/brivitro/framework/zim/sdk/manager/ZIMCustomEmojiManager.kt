/*
 * Keeps an in-memory list of custom emojis in step with the server and tells registered observers
 * when it changes. Adding from a file goes through compressImage, then the private upload to
 * object storage, then AddEmojiUploadCallback, which adds the URL through the model and puts the
 * result at the list head. Adding from a message skips the upload and reuses the message's URL.
 * emojiList and observers are each guarded by synchronizing on the list itself, and readers only
 * get copies. Network results that arrive after the manager is detached are ignored, and onDestroy
 * empties both lists.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.core.ZIMApiErrorException
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.postRunnable
import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.bean.ZIMEnv
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.message.content.ZIMCustomEmojiContent
import com.brivitro.framework.zim.sdk.model.ZIMCustomEmojiInfo
import com.brivitro.framework.zim.sdk.model.ZIMCustomEmojiModel
import imageutil.ImageSizeReader
import common.BitmapUtil
import utils.FileUtils
import utils.ImageDecoder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 自定义表情管理类
 * add, delete, upload compress
 */
class ZIMCustomEmojiManager : BaseManager() {
    /**
     * Newest first: addEmojiToList inserts at index 0, and a network query replaces the whole
     * content.
     */
    private val emojiList = mutableListOf<ZIMCustomEmojiInfo>()
    /**
     * When false, getEmojiList returns an empty list and isCustomEmojiMessage returns false. The
     * stored list and the network calls are not affected.
     */
    private var enabled = true // 默认true，手动turnOff
    fun isEnabled() = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    private val observers = mutableListOf<CustomEmojiListChangedObserver>()

    override fun onDestroy() {
        super.onDestroy()
        ZIMLogger.instance.debug("ZIMCustomEmojiManager, onDestroy called")
        clearEmojiList()
        removeAllCustomEmojiListChangedObserver()
    }

    /**
     * 从网络获取表情列表
     */
    fun queryEmojiListFromNetWork(notifyObserver: Boolean = true, callback: ((List<ZIMCustomEmojiInfo>?, ZIMApiException?) -> Unit)? = null) {
        ZIMCustomEmojiModel.getAllEmoji { emojis, error ->
            if (!isAttach()) return@getAllEmoji
            emojis?.let {
                // Clearing, refilling and copying happen under one lock, so getEmojiList never
                // sees a half-filled list. The copy is what the callback receives.
                val snapshot = synchronized(emojiList) {
                    emojiList.clear()
                    emojiList.addAll(emojis)
                    emojiList.toList()
                }
                callback?.invoke(snapshot, null)
                if (notifyObserver) {
                    notifyCustomEmojiListChanged()
                }
            }
            error?.let {
                ZIMLogger.instance.error("ZIMCustomEmojiManager, queryEmojiListFromNetWork called failure msg=${error.msg}")
                callback?.invoke(null, error)
            }
        }
    }

    /**
     * 获取表情列表
     */
    fun getEmojiList(): List<ZIMCustomEmojiInfo> {
        // Returns a copy, so callers can iterate it while other threads change the list.
        if (!enabled) return emptyList()
        synchronized(emojiList) {
            return emojiList.toList()
        }
    }

    /**
     * 压缩 自定义表情图片
     */
    fun compressImage(filePath: String, callback: (Triple<String, Int, Int>) -> Unit) {
        ZIMSDK.instance.coroutineScope.launch {
            // GIFs are only measured, not re-encoded, so the returned path equals the input.
            // addEmoji relies on that equality to treat the file as not temporary.
            val triple = if (filePath.endsWith(".gif", true)) {
                val imageSize = ImageSizeReader.getSize(filePath)
                Triple(filePath, imageSize.x, imageSize.y)
            } else {
                // Other images are decoded with the 200, 200 arguments and saved to a new cache
                // file named with the current milliseconds. Width and height are read from the
                // decoded bitmap before it is recycled.
                val bitmap = ImageDecoder.decodeSampled(filePath, 200, 200)
                val outputPath =
                    ZIMSDK.instance.getContext()!!.cacheDir.path + "/IMG_custom_emoji_temp_${System.currentTimeMillis()}"
                BitmapUtil.saveBitmap(bitmap, File(outputPath).parent, File(outputPath).name, 100)
                val width = bitmap.width
                val height = bitmap.height
                bitmap.recycle()
                Triple(outputPath, width, height)
            }
            // The result is always delivered on the main thread, whichever branch produced it.
            withContext(Dispatchers.Main) {
                callback(triple)
            }
        }
    }

    /**
     * 添加表情
     */
    fun addEmoji(path: String, notifyObserver: Boolean = true, callback: ((ZIMCustomEmojiInfo?, ZIMApiException?) -> Unit)? = null) {
        // A missing file fails at once with code -1, posted to the UI thread, and nothing is
        // compressed or uploaded.
        if (!FileUtils.isFileExists(path)) {
            ZIMLogger.instance.error("ZIMCustomEmojiManager, addEmoji called but file not exist")
            runOnUiThread { callback?.invoke(null, ZIMApiException(-1, "file not exist")) }
            return
        }
        // For example, a .gif keeps its own path, so the flag is false and it is never deleted. A
        // .png gets a cache copy, so the flag is true and the copy is deleted after the add.
        compressImage(path) { (outputPath, width, height) ->
            // 压缩后生成的新文件为临时文件，上传结束后删除
            uploadImage2Cloud(outputPath, AddEmojiUploadCallback(callback, outputPath != path, outputPath, width, height, this, notifyObserver))
        }
    }


    /**
     * 从消息中添加表情
     *
     * @param messageInfo 自定义表情消息
     */
    fun addEmojiFromMessage(messageInfo: MessageInfoEntry, notifyObserver: Boolean = true, callback: ((ZIMCustomEmojiInfo?, ZIMApiException?) -> Unit)? = null) {
        val customEmojiContent = messageInfo.messageContentInfo.content as? ZIMCustomEmojiContent
        // Content that is not ZIMCustomEmojiContent is only logged, and the callback is never
        // invoked.
        customEmojiContent?.let { emojiContent ->
            val customEmojiInfo = ZIMCustomEmojiInfo(0L, emojiContent.name, 0, emojiContent.url, emojiContent.width, emojiContent.height)
            ZIMCustomEmojiModel.addEmoji(customEmojiInfo) { emojiId, error ->
                if (!isAttach()) return@addEmoji
                error?.let {
                    ZIMLogger.instance.error("ZIMCustomEmojiManager, addEmoji called failure msg=${error.msg}")
                    callback?.invoke(null, error)
                }
                emojiId?.let {
                    customEmojiInfo.setEmojiId(it)
                    addEmojiToList(customEmojiInfo)
                    callback?.invoke(customEmojiInfo, null)
                    if (notifyObserver) {
                        notifyCustomEmojiListChanged()
                    }
                }
            }
        } ?: let {
            ZIMLogger.instance.error("ZIMCustomEmojiManager, addEmoji called but not customEmoji message type")
        }
    }

    /**
     * 添加表情到列表头部
     */
    fun addEmojiToList(info: ZIMCustomEmojiInfo?) {
        if (info == null) return
        synchronized(emojiList) {
            emojiList.add(0, info)
        }
    }

    /**
     * 是否为自定义表情消息
     */
    fun isCustomEmojiMessage(messageInfo: MessageInfoEntry): Boolean {
        // Only message type 22 counts, and only while the manager is enabled.
        return if (!enabled) {
            false
        } else {
            messageInfo.messageType == 22
        }
    }

    private fun uploadImage2Cloud(paths: String, callback: ((String?, ZIMApiErrorException?) -> Unit)?) {
        // The object name is the last path segment. For example,
        // ".../cache/IMG_custom_emoji_temp_123" becomes "IMG_custom_emoji_temp_123".
        val filename = paths.substringAfterLast("/")
        val businessType: String = "image"
        // The bucket is chosen by environment: the pro environment uses one bucket, and every
        // other environment uses the other.
        val bucketId = if (ZIMEnv.ZIMEnvPro == ZIMSDK.instance.getConfig().getEnv()) {
            "<PRO_BUCKET_ID>"
        } else {
            "<BETA_BUCKET_ID>"
        }
        ZIMSDK.instance.getOSSManager().upload(File(paths), bucketId, filename, businessType) { url, error ->
            if (!isAttach()) return@upload
            callback?.invoke(url, error)
        }
    }

    /**
     * 删除表情
     * @param ids 删除表情id
     */
    fun deleteEmoji(ids: List<Long>?, notifyObserver: Boolean = true, callback: ((ZIMApiException?) -> Unit)? = null) {
        ZIMCustomEmojiModel.deleteEmoji(ids) { exception ->
            if (!isAttach()) return@deleteEmoji
            // The local list changes only when the server call succeeds. A null ids list removes
            // nothing locally, but observers are still notified.
            if (exception == null) {
                ids?.forEach { removeEmojiById(it) }
                if (notifyObserver) {
                    notifyCustomEmojiListChanged()
                }
            }
            callback?.invoke(exception)
        }
    }

    fun removeEmojiById(id: Long) {
        synchronized(emojiList) {
            // An explicit iterator allows removal during the loop, and it removes every entry with
            // that id, including duplicates.
            emojiList.iterator().run {
                while (hasNext()) {
                    if (next().getEmojiId() == id) {
                        remove()
                    }
                }
            }
        }
    }

    fun clearEmojiList() {
        synchronized(emojiList) {
            emojiList.clear()
        }
    }

    /**
     * 添加观察者
     */
    fun addCustomEmojiListChangedObserver(observer: CustomEmojiListChangedObserver) {
        ZIMLogger.instance.debug("ZIMCustomEmojiManager, addCustomEmojiListChangedObserver called observer=$observer")
        synchronized(observers) {
            // Adding the same observer twice has no effect, so each observer is notified once per
            // change.
            if (!observers.contains(observer)) {
                observers.add(observer)
            }
        }
    }

    /**
     * 移除观察者
     */
    fun removeCustomEmojiListChangedObserver(observer: CustomEmojiListChangedObserver) {
        ZIMLogger.instance.debug("ZIMCustomEmojiManager, removeCustomEmojiListChangedObserver called observer=$observer")
        synchronized(observers) {
            observers.remove(observer)
        }
    }

    fun removeAllCustomEmojiListChangedObserver() {
        ZIMLogger.instance.debug("ZIMCustomEmojiManager, removeAllCustomEmojiListChangedObserver called")
        synchronized(observers) {
            observers.clear()
        }
    }

    /**
     * 通知自定义表情列表刷新
     */
    fun notifyCustomEmojiListChanged() {
        ZIMLogger.instance.debug("ZIMCustomEmojiManager, notifyCustomEmojiListChanged called")
        synchronized(observers) {
            // One snapshot is taken and shared by all observers. Each delivery is posted through
            // postRunnable rather than called inline, and while the manager is disabled the
            // snapshot is empty.
            val tempList = getEmojiList()
            observers.forEach { observer -> postRunnable { observer.onCustomEmojiListChanged(tempList) } }
        }
    }
}
