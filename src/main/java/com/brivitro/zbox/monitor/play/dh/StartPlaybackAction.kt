/*
 * Starts recorded-video playback by querying the device's records for the requested time window
 * and passing the result to the player. The query runs on the caller's thread, and only playRecord
 * is dispatched to the main thread.
 */
package com.brivitro.zbox.monitor.play.dh

import com.android.business.adapter.DataAdapterImpl
import com.android.business.entity.RecordInfo
import com.brivitro.zbox.monitor.MonitorScope
import com.brivitro.zbox.monitor.ZBoxLog
import com.brivitro.zbox.monitor.bean.ZBoxPlayInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 开始回放
 */
internal class StartPlaybackAction(
    private val playInfo: ZBoxPlayInfo,
    private val player: ZBoxDHPlayerImpl
) {

    fun run() {
        // Missing play data passes a null serial, and missing times become 0.
        val info = DataAdapterImpl.getInstance().queryRecord(
            playInfo.data?.deviceSn,
            player.recordResource,
            RecordInfo.RecordEventType.All,
            playInfo.data?.videoPlayback?.beginTime ?: 0L,
            playInfo.data?.videoPlayback?.endTime ?: 0L,
            RecordInfo.StreamType.All_Type
        )
        ZBoxLog.log("startPlayback backListInfo = ${info.size}")
        MonitorScope.getScope().launch(Dispatchers.Main) {
            player.playRecord(info, playInfo)
        }
    }
}
