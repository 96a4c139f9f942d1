package com.brivitro.zbox.monitor.ui

import com.brivitro.zbox.monitor.bean.ZBoxPlayInfo
import json.ZBoxJsonParser
import store.ZBoxSharedStore

private fun storedPlayInfo(): ZBoxPlayInfo? =
    ZBoxJsonParser.fromJson(ZBoxSharedStore.getInstance().getString("playInfo"), ZBoxPlayInfo::class.java)

/** Live screen, after the playback window was asked for: shows the playback bar for it. */
class OnCreateCallback(private val activity: ZBoxRealTimePreviewActivity) : (String) -> Unit {
    override fun invoke(msg: String) {
        activity.updatePlayViews(storedPlayInfo())
    }
}

/** Live screen (player 2), after the live stream was asked for again: plays it on the surface it has. */
class OnResumeCallback(private val activity: ZBoxRealTimePreviewActivity) : (String) -> Unit {
    override fun invoke(msg: String) {
        if (msg.isNotEmpty()) {
            activity.playWindowView?.showErrorTip(msg)
            return
        }
        val texture = activity.playInfo?.texture
        activity.playInfo = storedPlayInfo()?.also { it.context = activity }
        if (texture != null) {
            activity.onSurfaceAvailable(texture)
        }
    }
}

/** Live screen, on a failure: shows the text of the error code (or the code when it has none). */
class PlayErrorCallback(private val activity: ZBoxRealTimePreviewActivity) : (HashMap<String, String>) -> Unit {
    override fun invoke(errorMap: HashMap<String, String>) {
        activity.playWindowView?.showErrorTip(errorMap[activity.errorCode] ?: activity.errorCode)
    }
}
