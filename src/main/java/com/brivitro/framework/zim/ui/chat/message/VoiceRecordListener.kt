/*
 * Connects the record button's events to a recording popup. Start creates a timestamped file path
 * and a popup and stores both on the activity, and the later events act on that stored popup.
 */
package com.brivitro.framework.zim.ui.chat.message

import android.view.Gravity
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.ui.chat.panel.input.RecordAudioButton
import com.brivitro.framework.zim.ui.chat.panel.record.VoiceRecordPopWindow

class VoiceRecordListener(private val activity: ZIMMessageListActivity) : RecordAudioButton.RecordListener {
    override fun onRecordStart() {
        // The millisecond timestamp gives each recording its own .amr file in the SDK audio
        // directory.
        activity.mVoicePath = ZIMSDK.storage().audioDir() + "/" + System.currentTimeMillis() + ".amr"
        val MyButtonTouch = VoiceRecordPopWindow(activity)
        MyButtonTouch.showAtLocation(activity.mViewBinding.clRoot, Gravity.CENTER, 0, 0)
        MyButtonTouch.startRecord(activity.mVoicePath ?: "")
        activity.mVoiceRecordPopWindow = MyButtonTouch
    }

    override fun onRecordCancel() {
        activity.mVoiceRecordPopWindow?.cancelRecord()
    }

    override fun onRecordFinish() {
        // A missing popup counts as zero length; only a positive length is sent.
        val voiceLength = activity.mVoiceRecordPopWindow?.stopRecord() ?: 0L
        if (voiceLength > 0) {
            activity.mVoicePath?.let { voicePath ->
                //发送录音
                activity.mViewModel.sendVoiceMessage(voicePath, voiceLength)
            }
        }
    }

    override fun onRecordPause() {
        activity.mVoiceRecordPopWindow?.pauseRecord()
    }

    override fun onRecordResume() {
        activity.mVoiceRecordPopWindow?.resumeRecord()
    }

}
