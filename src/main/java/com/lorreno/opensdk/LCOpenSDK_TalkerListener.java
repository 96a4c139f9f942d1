/*
 * Base callback class for talk sessions whose methods are empty defaults, except onRealAudioInfo,
 * which logs the reported rate and depth and returns false; subclasses override only what they
 * need.
 */
package com.lorreno.opensdk;

import com.lorreno.common.log.Logger;

public class LCOpenSDK_TalkerListener {
    public LCOpenSDK_TalkerListener() {
    }

    public void onAudioReceive(byte buffer[], int length, int audioType, int sampleRate, int sampleDepth) {
    }

    public void onAudioRecord(byte buffer[], int length, int audioType, int sampleRate, int sampleDepth) {
    }

    public void onProgressStatus(String status) {
    }

    public boolean onRealAudioInfo(int realSampleRate, int realSampleDepth) {
        Logger.d("LCOpenSDK_TalkerListener", (new StringBuilder("onRealAudioInfo realSampleRate=")).append(realSampleRate).append(" realSampleDepth=").append(realSampleDepth).append(" ret=false \n").toString());
        return false;
    }

    public void onStreamLogInfo(String message) {
    }

    public void onTalkPlayReady() {
    }

    /**
     * LCOpenSDK_TalkRunnable reports each start failure here with type 99.
     */
    public void onTalkResult(String error, int type) {
    }
}
