/*
 * Finishes an audio recording as the body of a Boolean flow. It sets a new gallery record path on
 * the player, converts the player's video file into its audio file when that file is absent,
 * deletes the video and notifies the player on success, then emits true.
 */
package com.brivitro.zbox.monitor.play.hik

import com.hikvision.hatomplayer.util.FileUtil
import com.brivitro.zbox.monitor.ZBoxLog
import com.brivitro.zbox.monitor.utils.ZBoxPlayUtils
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

internal class StopRecordAudioCollector(
    private val innerPlayer: ZBoxHikPlayerImpl
): suspend (FlowCollector<Boolean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>) {
        handleStopRecordAudio(collector)
    }

    private suspend fun handleStopRecordAudio(collector: FlowCollector<Boolean>){
        val videoFile = File(innerPlayer.getVideoFile())
        ZBoxLog.log("startRecordAudio videoFile := ${videoFile.path}")
        // If play info or its context is null, the record path is left unchanged.
        innerPlayer.getPlayInfo()?.context?.let { context ->
            //获取相册路径
            val path = ZBoxPlayUtils.getGalleryPath(context, true)
            // Camera name and milliseconds join with no separator, e.g. "Gate" at 1234 gives
            // "Gate1234.mp4"; a null name yields "null1234.mp4".
            val currentRecordPath = "$path/${innerPlayer.getPlayInfo()?.data?.cameraName}${System.currentTimeMillis()}.mp4"
            innerPlayer.setRecordPath(currentRecordPath)
        }
        // When the audio file already exists, no conversion, deletion or callback happens, but
        // true is still emitted.
        if (!FileUtil.isFileExists(innerPlayer.getAudioFile())) {
            val ret = innerPlayer.convertAudioFile(videoFile, innerPlayer.getAudioFile())
            // On failure the video file is kept.
            if (!ret) {
                ZBoxLog.log("海康转码失败")
            } else {
                FileUtil.deleteFile(videoFile)
                innerPlayer.onAudioFileConverted(innerPlayer.getAudioFile())
            }
        }
        collector.emit(true)
    }

}
