/*
 * Holds one playback session for the video screens. init picks the brand's player, the play
 * methods and feature toggles pass through to it, and its reports reach the screen through
 * playResult. started records whether playback was begun, so resumePlay acts only between
 * startPlay and stopPlay. release and onCleared stop and drop the player, and the next startPlay
 * builds a new one.
 */
package com.brivitro.zbox.monitor

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivitro.zbox.monitor.bean.PlayStatus
import com.brivitro.zbox.monitor.bean.ZBoxPlayInfo
import com.brivitro.zbox.monitor.bean.ZBoxPlayResultInfo
import com.brivitro.zbox.monitor.play.ZBoxPlayer
import com.brivitro.zbox.monitor.play.dh.ZBoxDHPlayerImpl
import com.brivitro.zbox.monitor.play.hik.ZBoxHikPlayerImpl
import com.brivitro.zbox.monitor.utils.ZBoxPlayUtils
import com.hikvision.hatomplayer.core.PlaybackSpeed
import toast.ZBoxToast
import java.io.File

/**
 * The video screens' player state: picks the player by brand (playerId 2 Hikvision, any other
 * Dahua) and reports what it does through playResult.
 */
class ZBoxPlayViewMode : ViewModel() {

    private val result = MutableLiveData<ZBoxPlayResultInfo>()
    val playResult: LiveData<ZBoxPlayResultInfo> get() = result

    private var playInfo: ZBoxPlayInfo? = null
    private var player: ZBoxPlayer? = null
    private var started = false
    private var fullScreen = false
    private var threeD = false

    /**
     * postValue lets the player report from any thread. LiveData delivers on the main thread and,
     * when several values are posted before it runs, delivers only the last.
     */
    private val listener: (ZBoxPlayResultInfo) -> Unit = { result.postValue(it) }

    fun init(playInfo: ZBoxPlayInfo?) {
        this.playInfo = playInfo
        // Only playerId 2 chooses Hikvision; a null info, data or playerId, or any other id, gives
        // Dahua.
        player = if (playInfo?.data?.playerId == 2L) ZBoxHikPlayerImpl(listener) else ZBoxDHPlayerImpl(listener)
    }

    fun startPlay(info: ZBoxPlayInfo) {
        // An existing player is kept even if info names another brand; call release first to
        // switch.
        if (player == null) init(info)
        playInfo = info
        started = true
        player?.start(info)
    }

    fun resumePlay() {
        if (started) player?.resume()
    }

    fun pause() {
        player?.pause()
    }

    fun stopPlay() {
        started = false
        player?.stop()
    }

    fun release() {
        stopPlay()
        player = null
    }

    override fun onCleared() {
        release()
    }

    fun seek(timeMillis: Long) {
        player?.seek(timeMillis)
    }

    fun currentPlayTime(): Long = player?.currentTime() ?: 0L

    fun currentPlaybackSpeed(): PlaybackSpeed? = player?.getSpeed()

    fun changePlaybackSpeed(speed: PlaybackSpeed) {
        player?.setSpeed(speed)
    }

    /** Saves the frame on screen into the gallery's pictures folder. */
    fun snapshot() {
        val context = playInfo?.context ?: return
        val dir = ZBoxPlayUtils.getGalleryPath(context, false) ?: return
        ZBoxPlayUtils.ensureDirectory(dir)
        // The file name is the camera name followed by epoch millis. For example, camera "Gate" at
        // 1700000000000 gives Gate1700000000000.jpg.
        val path = File(dir, "${playInfo?.data?.cameraName}${System.currentTimeMillis()}.jpg").path
        ZBoxToast.show(if (player?.snapshot(path) == true) "截图已保存到相册" else "截图失败")
    }

    fun startRecord(): Boolean {
        val context = playInfo?.context ?: return false
        // Records to the first path that buildVideoFilePath returns, after making its folder; the
        // result is false without a context or a player.
        val path = ZBoxPlayUtils.buildVideoFilePath(context)[0]
        File(path).parentFile?.let { ZBoxPlayUtils.ensureDirectory(it.path) }
        return player?.startRecord(path) == true
    }

    fun stopRecord() {
        player?.stopRecord()
    }

    fun setFishEye(enable: Boolean, overlayView: View?) {
        overlayView?.visibility = if (enable) View.VISIBLE else View.GONE
        player?.setFishEye(enable)
    }

    fun setThreeD(enable: Boolean) {
        threeD = enable
        // Only turning 3D on posts a THREE report, starting at "1.0X"; turning it off posts
        // nothing.
        if (enable) result.postValue(ZBoxPlayResultInfo(PlayStatus.THREE, threeValue = "1.0X"))
    }

    fun setFullScreen(isFullScreen: Boolean) {
        fullScreen = isFullScreen
    }
}
