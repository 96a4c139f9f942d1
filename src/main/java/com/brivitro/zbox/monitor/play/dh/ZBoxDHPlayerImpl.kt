/*
 * Keeps play state for one channel and reports each change through the listener given at
 * construction. A live start succeeds as soon as the play info carries a deviceSn. A playback
 * start runs StartPlaybackAction on a new thread, and playRecord then stores the record list and
 * uses the first record's start as the position. seek checks the target against that list, and
 * currentTime returns the last position set by playRecord or seek. Snapshot, recording and
 * fish-eye do nothing here.
 */
package com.brivitro.zbox.monitor.play.dh

import com.android.business.entity.RecordInfo
import com.brivitro.zbox.monitor.ZBoxLog
import com.brivitro.zbox.monitor.bean.PlayStatus
import com.brivitro.zbox.monitor.bean.ZBoxPlayInfo
import com.brivitro.zbox.monitor.bean.ZBoxPlayResultInfo
import com.brivitro.zbox.monitor.play.ZBoxPlayer
import com.hikvision.hatomplayer.core.PlaybackSpeed

/**
 * 大华播放器: live view of the channel (deviceSn) on the platform; playback plays the platform's
 * record files of the window, found by StartPlaybackAction.
 */
class ZBoxDHPlayerImpl(private val listener: (ZBoxPlayResultInfo) -> Unit) : ZBoxPlayer {

    val recordResource = RecordInfo.RecordResource.Platform
    private var records: List<RecordInfo> = emptyList()
    private var speed = PlaybackSpeed.NORMAL
    private var position = 0L
    private var playing = false

    override fun start(playInfo: ZBoxPlayInfo) {
        // playType 1 is playback; the action runs on its own thread, so start returns before any
        // result is reported.
        if (playInfo.playType == 1) {
            Thread { StartPlaybackAction(playInfo, this).run() }.start()
        } else if (playInfo.data?.deviceSn.isNullOrEmpty()) {
            listener(ZBoxPlayResultInfo(PlayStatus.FAIL, errorMsg = "-1"))
        } else {
            playing = true
            listener(ZBoxPlayResultInfo(PlayStatus.PLAYING))
        }
    }

    /** Plays the record files found; none means the window has nothing to play. */
    fun playRecord(info: List<RecordInfo>, playInfo: ZBoxPlayInfo) {
        ZBoxLog.log("playRecord ${info.size} ${playInfo.data?.deviceSn}")
        records = info
        if (info.isEmpty()) {
            playing = false
            listener(ZBoxPlayResultInfo(PlayStatus.FAIL, errorMsg = "-2"))
        } else {
            playing = true
            // startTime is in seconds (seek compares timeMillis / 1000 with it), so a start of
            // 1000 gives position 1000000 ms.
            position = info.first().startTime * 1000
            listener(ZBoxPlayResultInfo(PlayStatus.PLAYING))
        }
    }

    override fun pause() {
        playing = false
    }

    override fun resume() {
        // playing becomes true whenever records are held; with none it keeps the value it had.
        playing = records.isNotEmpty() || playing
    }

    override fun stop() {
        playing = false
    }

    override fun seek(timeMillis: Long) {
        position = timeMillis
        listener(ZBoxPlayResultInfo(PlayStatus.SEEKING, seekTime = timeMillis))
        // until excludes endTime: with a record from 100 to 200 s, seeking to 199999 ms (199 s)
        // reports PLAYING, while 200000 ms (200 s) reports FAIL with "-2".
        val inRecord = records.any { timeMillis / 1000 in it.startTime until it.endTime }
        listener(if (inRecord) ZBoxPlayResultInfo(PlayStatus.PLAYING) else ZBoxPlayResultInfo(PlayStatus.FAIL, errorMsg = "-2"))
    }

    override fun snapshot(path: String): Boolean = false

    override fun startRecord(path: String): Boolean = false

    override fun stopRecord() {}

    override fun setSpeed(speed: PlaybackSpeed): Boolean {
        this.speed = speed
        listener(ZBoxPlayResultInfo(PlayStatus.PLAYING))
        return true
    }

    override fun getSpeed(): PlaybackSpeed = speed

    override fun currentTime(): Long = position

    override fun setFishEye(enable: Boolean) {}
}
