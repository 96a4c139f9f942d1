/*
 * Plays one voice file at a time through a single MediaPlayer, prepared asynchronously and
 * started, at seekTo when it is positive, once ready. Both completion and playback errors end in
 * ZIMAudioPlayManager.notifyPlayComplete. playing turns true only after preparation, so
 * getCurrentPosition reports 0 until sound starts.
 */
package com.brivitro.framework.zim.ui.chat.audio

import android.content.Context
import android.media.MediaPlayer
import logging.Logger2

/**
 * 语音消息的播放器（一次只放一条）：从 seekTo 处开始播放文件，放完交给 ZIMAudioPlayManager.notifyPlayComplete。
 */
object ZIMAudioPlayer {

    private var mediaPlayer: MediaPlayer? = null

    @Volatile
    private var playing = false

    private var currentPath: String? = null

    private var completeCallback: ((String) -> Unit)? = null

    fun setCompleteCallback(callback: ((String) -> Unit)?) {
        completeCallback = callback
    }

    fun getCompleteCallback(): ((String) -> Unit)? = completeCallback

    /** 正在放或刚放完的文件；release 后为 null。 */
    fun getCurrentPath(): String? = currentPath

    fun getCurrentPosition(): Int = if (playing) mediaPlayer?.currentPosition ?: 0 else 0

    fun isPlaying(): Boolean = playing

    fun play(context: Context, path: String, seekTo: Int?) {
        // Releasing first also drops the old listeners, so the previous file cannot report
        // completion after the new one begins.
        finishPlaying()
        currentPath = path
        val player = MediaPlayer()
        mediaPlayer = player
        try {
            player.setDataSource(path)
            player.setOnPreparedListener {
                if (seekTo != null && seekTo > 0) it.seekTo(seekTo)
                it.start()
                playing = true
            }
            player.setOnCompletionListener { ZIMAudioPlayManager.notifyPlayComplete() }
            player.setOnErrorListener { _, what, extra ->
                Logger2.error("ApiConfig play failure what=$what extra=$extra")
                ZIMAudioPlayManager.notifyPlayComplete()
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            player.prepareAsync()
        } catch (e: Exception) {
            Logger2.error("ApiConfig play failure message=${e.message}")
            // A failure while setting up releases the new player at once, while currentPath keeps
            // the path.
            finishPlaying()
        }
    }

    /** 停止并释放播放器，当前文件仍记着（完成回调要用）。 */
    fun finishPlaying() {
        playing = false
        mediaPlayer?.let {
            it.setOnCompletionListener(null)
            it.setOnErrorListener(null)
            it.release()
        }
        mediaPlayer = null
    }

    fun release() {
        finishPlaying()
        currentPath = null
    }
}
