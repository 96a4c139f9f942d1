/*
 * Drives one HatomPlayer and turns its status callbacks into ZBoxPlayResultInfo for the listener.
 * start keeps the play info, puts its texture on the player and launches a flow in MonitorScope:
 * playback goes through StartPlaybackCollector, while live preview sets the config and the
 * videoReal source and starts the player. A failure in either flow goes to its catch handler. The
 * player's own status reports arrive through onPlayerStatus. stopRecord reports VIDEO_TRANSCODING
 * and launches StopRecordAudioCollector; convertAudioFile copies a file to a new path, and
 * onAudioFileConverted reports VIDEO_TRANS_SUCCESS.
 */
package com.brivitro.zbox.monitor.play.hik

import com.brivitro.zbox.monitor.MonitorScope
import com.brivitro.zbox.monitor.ZBoxLog
import com.brivitro.zbox.monitor.bean.PlayStatus
import com.brivitro.zbox.monitor.bean.ZBoxPlayInfo
import com.brivitro.zbox.monitor.bean.ZBoxPlayResultInfo
import com.brivitro.zbox.monitor.play.ZBoxPlayer
import com.brivitro.zbox.monitor.utils.ZBoxPlayUtils
import com.hikvision.hatomplayer.DefaultHatomPlayer
import com.hikvision.hatomplayer.HatomPlayer
import com.hikvision.hatomplayer.PlayCallback
import com.hikvision.hatomplayer.PlayConfig
import com.hikvision.hatomplayer.core.PlaybackSpeed
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import java.io.File

/**
 * 海康播放器: plays the stream URL of the play info (live: videoReal, playback: videoPlayback) with
 * HatomPlayer; a recording is converted to an mp4 when it stops.
 */
class ZBoxHikPlayerImpl(private val listener: (ZBoxPlayResultInfo) -> Unit) : ZBoxPlayer {

    private val player: HatomPlayer = DefaultHatomPlayer()
    private val playConfig = PlayConfig()
    private var playInfo: ZBoxPlayInfo? = null
    private var videoFile = ""
    private var audioFile = ""
    private var recordPath = ""

    init {
        // Registered once at construction, so every start on this player reports through
        // onPlayerStatus.
        player.setPlayStatusCallback { status, errorCode -> onPlayerStatus(status, errorCode) }
    }

    fun getPlayer(): HatomPlayer = player

    fun getPlayConfig(): PlayConfig = playConfig

    fun getPlayInfo(): ZBoxPlayInfo? = playInfo

    fun getVideoFile(): String = videoFile

    fun getAudioFile(): String = audioFile

    fun setRecordPath(path: String) {
        recordPath = path
    }

    fun getRecordPath(): String = recordPath

    fun onPlayerStatus(status: PlayCallback.Status, errorCode: String) {
        ZBoxLog.log("ZBoxHikPlayerImpl onPlayerStatus $status $errorCode")
        when (status) {
            PlayCallback.Status.SUCCESS -> listener(ZBoxPlayResultInfo(PlayStatus.PLAYING))
            PlayCallback.Status.FAILED, PlayCallback.Status.EXCEPTION ->
                listener(ZBoxPlayResultInfo(PlayStatus.FAIL, errorMsg = errorCode))
            // FINISH sends nothing, so the screen keeps the last state it was given.
            PlayCallback.Status.FINISH -> Unit
        }
    }

    override fun start(playInfo: ZBoxPlayInfo) {
        this.playInfo = playInfo
        playInfo.texture?.let { player.setSurfaceTexture(it) }
        if (playInfo.playType == 1) {
            flow(StartPlaybackCollector(this, HashMap(), playInfo))
                .catch(StartPlaybackErrorHandler(this))
                .launchIn(MonitorScope.getScope())
        } else {
            // This body runs only when launchIn collects it, so start returns before the player
            // has its source; an empty string is passed as the source when the info has no
            // videoReal.
            flow<Boolean> {
                player.setPlayConfig(playConfig)
                player.setDataSource(playInfo.data?.videoReal?.source ?: "", null)
                player.start()
                emit(true)
            }.catch(StartPreviewErrorHandler(this)).launchIn(MonitorScope.getScope())
        }
    }

    override fun pause() = player.pause()

    override fun resume() = player.resume()

    override fun stop() = player.stop()

    override fun seek(timeMillis: Long) {
        flow<Boolean> {
            // seekPlayback takes a formatted date-time, not milliseconds. SEEKING is reported only
            // after it returns; if it throws, the catch handler takes over and no SEEKING is sent.
            player.seekPlayback(ZBoxPlayUtils.formatDateTime(timeMillis))
            listener(ZBoxPlayResultInfo(PlayStatus.SEEKING, seekTime = timeMillis))
            emit(true)
        }.catch(SeekPlaybackErrorHandler()).launchIn(MonitorScope.getScope())
    }

    /**
     * Only a result of 0 counts as success; the thumbnail is written next to the image, at path +
     * ".thumb".
     */
    override fun snapshot(path: String): Boolean = player.screenshot(path, path + ".thumb") == 0

    override fun startRecord(path: String): Boolean {
        videoFile = path
        // audioFile is the same path with its last extension replaced: /rec/a.ps gives /rec/a.mp4,
        // and a path with no dot simply gets .mp4 appended.
        audioFile = path.substringBeforeLast('.') + ".mp4"
        return player.startRecord(path) == 0
    }

    override fun stopRecord() {
        // The player's recording is stopped first, then the screen hears VIDEO_TRANSCODING, and
        // only then is the follow-up flow launched.
        player.stopRecord()
        listener(ZBoxPlayResultInfo(PlayStatus.VIDEO_TRANSCODING))
        flow(StopRecordAudioCollector(this)).launchIn(MonitorScope.getScope())
    }

    /** The recording in the player's own format becomes the mp4 at audioPath. */
    fun convertAudioFile(video: File, audioPath: String): Boolean {
        return try {
            // overwrite = false makes the copy throw when audioPath already exists; that and any
            // other failure are logged and return false.
            video.copyTo(File(audioPath), overwrite = false)
            true
        } catch (e: Exception) {
            ZBoxLog.log("convertAudioFile e := ${e.message}")
            false
        }
    }

    fun onAudioFileConverted(path: String) {
        ZBoxLog.log("onAudioFileConverted $path")
        listener(ZBoxPlayResultInfo(PlayStatus.VIDEO_TRANS_SUCCESS))
    }

    override fun setSpeed(speed: PlaybackSpeed): Boolean = player.setPlaybackSpeed(speed)

    override fun getSpeed(): PlaybackSpeed? = player.playbackSpeed

    /**
     * The player's on-screen-display time is returned as is.
     */
    override fun currentTime(): Long = player.osdTime

    override fun setFishEye(enable: Boolean) {
        player.setFishEyeEnable(enable)
    }
}
