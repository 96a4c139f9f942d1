/*
 * Plays voice clips after making sure each one is in the app cache as resourceId.amr. An existing
 * cache file plays at once, a readable local file is first copied in on the IO dispatcher, and
 * otherwise a download URL is fetched and the file is downloaded. Copy and download results come
 * back on the UI thread, and playback starts only if release has not cleared the active flag in
 * the meantime. The manager also keeps an earpiece (receiver) mode per user in preferences behind
 * an in-memory cache, and forwards the receiver and proximity settings to an output router.
 */
package com.brivitro.framework.zim.ui.chat.audio

import android.content.Context
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.sdk.ZIMSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger2
import utils.ToastHelper
import utils.FileUtils
import java.io.File

object ZIMAudioPlayManager {

    /**
     * Copies only when the cache file is missing, and an existing file is reused as is. If the
     * copy fails, the error is logged and onResult is never called, so the caller's prepared
     * callback does not fire.
     */
    private fun copyFileToCache(localFilePath: String, resourceId: Long, onResult: (String)->Unit) {
        val targetLocalFilePath = getLocalFilePath(resourceId)
        if (!FileUtils.isFileExists(targetLocalFilePath)) {
            ZIMSDK.getScope().launch(Dispatchers.IO) {
                try {
                    File(localFilePath).copyTo(File(targetLocalFilePath), true)
                    runOnUiThread { onResult(targetLocalFilePath) }
                } catch (e: Exception) {
                    Logger2.error("$TAG copyFileToCache failure message=${e.message}")
                }
            }
        } else {
            runOnUiThread { onResult(targetLocalFilePath) }
        }
    }

    private val outputRouter: ZIMAudioOutputRouter = ZIMAudioOutputRouter()

    /**
     * Cleared by release and set by initialize. Pending copy or download results check it before
     * playing.
     */
    @Volatile
    private var active = true

    @Volatile
    // 是否打开听筒模式
    private var receiverMode = false

    // 听筒模式是否开启
    // 听筒模式只有播放状态才其效果
    private var receiverModeCache: Boolean? = null

    // Preference key the cached value belongs to
    private var receiverModeCacheKey: String? = null

    /**
     * The preference is read once per user, then served from the cache. saveReceiverMode keeps the cache in
     * step with stored writes.
     */
    private fun loadReceiverMode(): Boolean? {
        val key = "ZIMAudioReceiverModeKey_" + ZIMSDK.getUserId()
        // Reloads when the user id changes, so a value cached for one user is not served to the
        // next.
        if (receiverModeCache == null || receiverModeCacheKey != key) {
            receiverModeCache = ZIMSDK.getPreferences().getBoolean(key, false)
            receiverModeCacheKey = key
        }
        return receiverModeCache
    }

    // 是否打开近距离传感器
    private var proximityEnabled = true

    const val TAG = "ZIMAudioPlayManager"

    /**
     * For resourceId 42 this gives cacheDir/42.amr. With no context, the directory part becomes
     * the text null.
     */
    fun getLocalFilePath(resourceId: Long) = "${ZIMSDK.getContext()?.cacheDir?.path}/${resourceId}.amr"

    private fun downloadFileToCache(remoteFileUrl: String, resourceId: Long, onResult: (String)->Unit) {
        val targetLocalFilePath = getLocalFilePath(resourceId)
        if (!FileUtils.isFileExists(targetLocalFilePath)) {
            ZIMNetwork.downloadFile(remoteFileUrl, targetLocalFilePath, FileDownloadCallback(onResult, targetLocalFilePath))
        } else {
            runOnUiThread { onResult(targetLocalFilePath) }
        }
    }

    fun isReceiverMode(): Boolean {
        // The stored per-user value wins. If the in-memory flag differs from it, for example after
        // switching to a user whose saved mode is true, the flag is overwritten.
        if (receiverMode != loadReceiverMode()) {
            receiverMode = loadReceiverMode() ?: false
        }
        return receiverMode
    }

    fun getCurrentPath() = ZIMAudioPlayer.getCurrentPath()

    fun getCurrentPosition() = ZIMAudioPlayer.getCurrentPosition()

    fun isProximityEnabled(): Boolean {
        return proximityEnabled
    }

    fun isPlaying(): Boolean = ZIMAudioPlayer.isPlaying()

    fun release() {
        active = false
        ZIMAudioPlayer.setCompleteCallback(null)
        ZIMAudioPlayer.release()
        outputRouter.unregister()
    }

    fun initialize(context: Context) {
        active = true
        outputRouter.register(context)
    }

    /**
     * The complete callback receives getCurrentPath as read after finishPlaying, with null turned
     * into an empty string.
     */
    fun notifyPlayComplete(): Unit = with(ZIMAudioPlayer) {
        finishPlaying()
        getCompleteCallback()?.invoke(getCurrentPath()?: "")
    }

    fun playAudio(
        context: Context,
        filePath: String?,
        resourceId: Long,
        seekTo: Int?,
        preparedCallback: ((Boolean) -> Unit)? = null,
        completeCallback: ((String) -> Unit)? = null
    ) {
        // Set before any asynchronous step, so a later playAudio call replaces this callback even
        // while an earlier clip is still loading.
        ZIMAudioPlayer.setCompleteCallback(completeCallback)
        val targetFilePath = getLocalFilePath(resourceId)
        // Lookup order is the cached file first, then the given local path, then a download.
        if (FileUtils.isFileExists(targetFilePath)) {
            // 本地缓存文件已存在
            preparedCallback?.invoke(true)
            playFile(context, targetFilePath, seekTo)
        } else if (FileUtils.isFileExists(filePath)) {
            copyFileToCache(filePath?: "", resourceId) { localFilePath ->
                preparedCallback?.invoke(true)
                if (active) {
                    playFile(context, localFilePath, seekTo)
                }
            }
        } else {
            // 获取下载链接
            ZIMSDK.getOSSManager().getDownloadUrl(resourceId) { downloadUrl, error ->
                if (error != null) {
                    Logger2.error("ZIMAudioPlayManager playVoice called but getDownloadUrl failure message=${error.message}")
                    preparedCallback?.invoke(false)
                } else {
                    downloadFileToCache(downloadUrl ?: "", resourceId) { localFilePath ->
                        preparedCallback?.invoke(true)
                        if (active) {
                            playFile(context, localFilePath, seekTo)
                        }
                    }
                }
            }
        }
    }

    private fun playFile(context: Context, filePath: String, seekTo: Int?) {
        // The hint toast appears only when starting a different file in receiver mode while the
        // phone is not at the ear, so replaying the current clip shows nothing.
        if (ZIMAudioPlayer.getCurrentPath() != filePath && !outputRouter.isNearToEar() && isReceiverMode()) {
            ToastHelper.instance().show(context, "听筒播放，请靠近手机聆听")
        }
        outputRouter.setReceiverMode(isReceiverMode())
        ZIMAudioPlayer.play(context, filePath, seekTo)
    }

    fun setReceiverMode(value: Boolean) {
        receiverMode = value
        // The router is switched only during playback. Otherwise playFile applies the mode when
        // the next clip starts.
        if (isPlaying()) {
            outputRouter.setReceiverMode(value)
        }
        // Preferences are written only when the value differs from the stored one.
        if (value != loadReceiverMode()) {
            saveReceiverMode(value)
        }
    }

    private fun saveReceiverMode(value: Boolean?) {
        // Cache and key are updated together, so loadReceiverMode serves the new value without
        // rereading preferences.
        receiverModeCache = value ?: false
        receiverModeCacheKey = "ZIMAudioReceiverModeKey_" + ZIMSDK.getUserId()
        ZIMSDK.getPreferences().putBoolean("ZIMAudioReceiverModeKey_" + ZIMSDK.getUserId(), value ?: false)
    }

    fun setProximityEnabled(value: Boolean) {
        proximityEnabled = value
        // Unlike receiver mode, the router gets this setting at once, whether or not anything is
        // playing.
        outputRouter.setProximityEnabled(value)
    }
}
