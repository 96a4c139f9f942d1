/*
 * The calls a view model makes on a camera player of any brand: start takes the play info, and the
 * other calls control the stream it started; seek takes milliseconds.
 */
package com.brivitro.zbox.monitor.play

import com.brivitro.zbox.monitor.bean.ZBoxPlayInfo
import com.hikvision.hatomplayer.core.PlaybackSpeed

/** One camera player brand behind ZBoxPlayViewMode. */
interface ZBoxPlayer {
    fun start(playInfo: ZBoxPlayInfo)
    fun pause()
    fun resume()
    fun stop()
    fun seek(timeMillis: Long)
    fun snapshot(path: String): Boolean
    fun startRecord(path: String): Boolean
    fun stopRecord()
    fun setSpeed(speed: PlaybackSpeed): Boolean
    fun getSpeed(): PlaybackSpeed?
    fun currentTime(): Long
    fun setFishEye(enable: Boolean)
}
