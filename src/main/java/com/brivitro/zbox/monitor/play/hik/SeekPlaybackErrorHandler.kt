/*
 * Handles an error from a Boolean flow by logging the throwable's message; its signature matches a
 * flow catch action.
 */
package com.brivitro.zbox.monitor.play.hik

import com.brivitro.zbox.monitor.ZBoxLog
import kotlinx.coroutines.flow.FlowCollector

class SeekPlaybackErrorHandler : suspend (FlowCollector<Boolean>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Boolean>,
        throwable: Throwable
    ) {
        // The collector is never used, so nothing is emitted after the error.
        handleSeekError(collector, throwable)
    }

    private suspend fun handleSeekError(collector: FlowCollector<Boolean>, throwable: Throwable){
        ZBoxLog.log("ZBoxHikPlayerImpl startPlayback e := ${throwable.message}")
    }

}
