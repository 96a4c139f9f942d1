package com.brivitro.zbox.monitor.ui

import android.content.Context
import android.graphics.SurfaceTexture
import com.hikvision.hatomplayer.core.PlaybackSpeed

/**
 * What the menu abilities, the window view and the time bar ask of a video screen. Both screens
 * give their context and say whether they show live video; the playback members are the playback
 * screen's (the live screen keeps the defaults).
 */
interface ZBoxPlaybackControl {
    fun getContext(): Context

    fun isRealTimePreview(): Boolean

    val currentTime: Long
        get() = 0L

    val isHatomPlayer: Boolean
        get() = false

    fun getPlaybackSpeed(): PlaybackSpeed? = null

    fun setPlaybackSpeed(speed: PlaybackSpeed) {}

    fun seekTo(time: Long) {}

    fun pausePlayback() {}

    fun resumePlayback() {}

    fun stopPlayback() {}

    fun onFullscreenChanged(isFullscreen: Boolean) {}

    fun showTimePreview(seekTimeMillis: Long) {}

    fun onSurfaceTextureAvailable(texture: SurfaceTexture?) {}
}

/** The playback screen's player events. */
interface ZBoxPlaybackListener {
    fun onPlaybackReady() {}

    fun onPlaybackStopped()

    fun onPlaybackStart()
}
