/*
 * Handles a preview start failure by logging the throwable's message and passing a FAILED status
 * with an empty code to the wrapped player.
 */
package com.brivitro.zbox.monitor.play.hik

import com.hikvision.hatomplayer.PlayCallback
import com.brivitro.zbox.monitor.ZBoxLog
import kotlinx.coroutines.flow.FlowCollector

internal class StartPreviewErrorHandler(
    private val innerPlayer: ZBoxHikPlayerImpl
): suspend (FlowCollector<Boolean>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Boolean>,
        throwable: Throwable
    ) {
        // The collector is unused, so no value is emitted for the failure.
        handleStartPreviewError(collector, throwable)
    }

    private suspend fun handleStartPreviewError(collector: FlowCollector<Boolean>, throwable: Throwable){
        ZBoxLog.log("ZBoxHikPlayerImpl startPreview e := ${throwable.message}")
        innerPlayer.onPlayerStatus(PlayCallback.Status.FAILED, "")
    }
}
