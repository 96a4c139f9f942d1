package com.brivitro.zbox.monitor.ui

import com.brivitro.zbox.monitor.ui.view.ZBoxTimeBarView

/** Live screen: a time picked on the bar is offered for playback. */
class ZBoxTimeBarCallback(private val activity: ZBoxRealTimePreviewActivity) : ZBoxTimeBarView.Callback {
    override fun onTimeChanging(time: Long) {}

    override fun onTimeSelected(time: Long) {
        activity.onTimeSelected(time)
    }
}

/** Playback screen: dragging previews the time, letting go seeks to it. */
class ZBoxPlaybackTimeBarCallback(private val control: ZBoxPlaybackControl) : ZBoxTimeBarView.Callback {
    override fun onTimeChanging(time: Long) {
        control.showTimePreview(time)
    }

    override fun onTimeSelected(time: Long) {
        control.seekTo(time)
    }
}
