package com.brivitro.zbox.monitor.ui

import com.brivitro.zbox.monitor.bean.VideoPlayback
import com.brivitro.zbox.monitor.bean.ZBoxPlayInfo
import json.ZBoxJsonParser
import store.ZBoxSharedStore

internal fun storedPlayInfo(): ZBoxPlayInfo? =
    ZBoxJsonParser.fromJson(ZBoxSharedStore.getInstance().getString("playInfo"), ZBoxPlayInfo::class.java)

/**
 * Live screen, after the playback window was asked for: the screen's own info takes the recorded window
 * (the server's refusal, e.g. 该设备没有录像, leaves none to play) and shows the playback bar for it.
 */
class OnCreateCallback(private val activity: ZBoxRealTimePreviewActivity) : (String) -> Unit {
    override fun invoke(msg: String) {
        activity.playInfo?.data?.videoPlayback = if (msg.isEmpty()) storedPlayInfo()?.data?.videoPlayback else VideoPlayback(source = "")
        activity.updatePlayViews(activity.playInfo)
    }
}

/** Live screen (player 2), after the live stream was asked for again: plays it on the surface it has. */
class OnResumeCallback(private val activity: ZBoxRealTimePreviewActivity) : (String) -> Unit {
    override fun invoke(msg: String) {
        if (msg.isNotEmpty()) {
            activity.playWindowView?.showErrorTip(msg)
            return
        }
        // Only the live stream is taken from the answer: the playback window asked for at the same
        // time stays in the screen's own info.
        activity.playInfo?.data?.videoReal = storedPlayInfo()?.data?.videoReal
        activity.playInfo?.texture?.let { activity.onSurfaceAvailable(it) }
    }
}

/** Live screen, on a failure: shows the text of the error code (or the code when it has none). */
class PlayErrorCallback(private val activity: ZBoxRealTimePreviewActivity) : (HashMap<String, String>) -> Unit {
    override fun invoke(errorMap: HashMap<String, String>) {
        activity.playWindowView?.showErrorTip(errorMap[activity.errorCode] ?: activity.errorCode)
    }
}
