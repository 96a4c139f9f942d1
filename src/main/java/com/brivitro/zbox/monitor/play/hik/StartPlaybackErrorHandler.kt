/*
 * Handles a playback start failure by logging the throwable's message and reporting a FAILED
 * status with code "-2" to the wrapped player.
 */
package com.brivitro.zbox.monitor.play.hik

import com.hikvision.hatomplayer.PlayCallback
import com.brivitro.zbox.monitor.ZBoxLog
import kotlinx.coroutines.flow.FlowCollector

internal class StartPlaybackErrorHandler(
    private val innerPlayer: ZBoxHikPlayerImpl
): suspend (FlowCollector<Boolean>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Boolean>,
        throwable: Throwable
    ) {
        // Nothing is emitted to the collector, so the flow gives no value for this failure.
        handleStartPlaybackError(collector, throwable)
    }

    private suspend fun handleStartPlaybackError(collector: FlowCollector<Boolean>, throwable: Throwable){
        ZBoxLog.log("ZBoxHikPlayerImpl startPlayback e := ${throwable.message}")
        innerPlayer.onPlayerStatus(PlayCallback.Status.FAILED, "-2")
    }

}
