package com.brivitro.zbox.monitor.bean

import android.content.Context
import android.graphics.SurfaceTexture

/**
 * 播放参数 as the page hands it over (JSON "playInfo" in the shared store), with the screen's context
 * and surface attached at run time.
 */
class ZBoxPlayInfo(
    var data: PlayInfo? = null,
    /** 1 playback, 0 live */
    var playType: Int = 0
) {
    @Transient
    var context: Context? = null

    @Transient
    var texture: SurfaceTexture? = null
}

/** One camera: ids and names, the player brand (2 Hikvision, other ids Dahua), streams and features. */
class PlayInfo(
    var deviceId: String? = null,
    var deviceSn: String? = null,
    var cameraId: String? = null,
    var cameraName: String? = null,
    var placeName: String? = null,
    var appId: String? = null,
    var playerId: Long? = null,
    var videoReal: VideoRealInfo? = null,
    var videoPlayback: VideoPlayback? = null,
    var playBack: Boolean? = null,
    var screenshotEnable: Boolean? = null,
    var screencapEnable: Boolean? = null,
    var ptzEnable: Boolean? = null,
    var ipBroadcastInfo: IpBroadcastInfo? = null
)

/** Live stream of a camera. */
class VideoRealInfo(var source: String? = null)

/** Recorded window of a camera; times in seconds. */
class VideoPlayback(
    var deviceSn: String? = null,
    var beginTime: Long? = null,
    var endTime: Long? = null,
    var source: String? = null
)

/** IP broadcast (voice) channel of a camera. */
class IpBroadcastInfo(var id: String? = null)

/** Text of a player error code. */
class ErrorCodeInfoBean(var code: String = "", var deviceAbnormalExplain: String = "")

enum class PlayStatus {
    PLAYING, PLAYING_TRAFFIC, FAIL, SEEKING, THREE, VIDEO_TRANSCODING, VIDEO_TRANS_SUCCESS
}

/** What the player reports to the screen. */
class ZBoxPlayResultInfo(
    var playStatus: PlayStatus,
    var errorMsg: String = "",
    var traffic: String = "",
    var threeValue: String = "",
    var currentTime: Long = 0L,
    var seekTime: Long = 0L
)

/** One recorded segment on the time bar ("yyyy-MM-dd HH:mm:ss"). */
class ZBoxRecordSegmentInfo(var beginTime: String = "", var endTime: String = "")
