/*
 * Declares a talk session's controls: starting and stopping the talk, turning received sound on
 * and off, starting and stopping audio capture, attaching a listener, and teardown. Most calls
 * return an int status whose meaning the implementation sets.
 */
package com.android.dahua.dhplaycomponent.audiotalk;

import com.lorreno.opensdk.LCOpenSDK_TalkerListener;

/**
 * Camera对讲接口
 *
 */
public interface IAudioTalker {
    /**
     * 开始对讲
     */
    int startTalk();

    /**
     * 停止对讲
     */
    void stopTalk();

    /**
     * 打开声音
     */
    int playSound();

    /**
     * 关闭声音
     */
    int stopSound();

    /**
     * 销毁对讲
     */
    void destroy();

    /**
     * 开启采集声音
     */
    int startSampleAudio();

    /**
     * 关闭采集声音
     */
    int stopSampleAudio();

    int setListener(LCOpenSDK_TalkerListener listener);
    
    boolean isOptHandleOK(String method);
    
    long getRecvAudioCallBack();
}
