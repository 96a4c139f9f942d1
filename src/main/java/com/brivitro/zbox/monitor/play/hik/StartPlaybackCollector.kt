/*
 * Starts playback on the wrapped player as the body of a Boolean flow. It applies the player's
 * config, puts a token entry into the caller's header map (replacing any earlier one), sets the
 * data source, starts the player and emits true.
 */
package com.brivitro.zbox.monitor.play.hik

import com.brivitro.zbox.monitor.ZBoxLog
import com.brivitro.zbox.monitor.bean.ZBoxPlayInfo
import kotlinx.coroutines.flow.FlowCollector
import java.util.HashMap

internal class StartPlaybackCollector(
    private val innerPlayer: ZBoxHikPlayerImpl,
    private val header: HashMap<String, String>,
    private val playInfo: ZBoxPlayInfo
): suspend (FlowCollector<Boolean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>) {
        handleStartPlayback(collector)
    }

    private suspend fun handleStartPlayback(collector: FlowCollector<Boolean>){
        innerPlayer.getPlayer().setPlayConfig(innerPlayer.getPlayConfig())
        header.put("token", "YOUR_TOKEN")
        // With a null source URL, no data source is set, but start and the emit still run.
        playInfo.data?.videoPlayback?.source?.let { playUrl ->
            ZBoxLog.log("startPlayback 开始回放 playUrl := $playUrl")
            innerPlayer.getPlayer().setDataSource(playUrl, header)
        }
        innerPlayer.getPlayer().start()
        collector.emit(true)
    }

}
