/*
 * Captures device audio as 16-bit PCM and hands each buffer to a registered callback on a
 * background worker thread. Callers set the format with setAudioFormat and then call prepare.
 * prepare sizes one buffer and builds an AudioRecord: system apps use the remote submix source,
 * and other apps on API 29 and above use playback capture on the given MediaProjection.
 * startAudioRecord starts recording and runs a read loop on a single-thread executor until mStatus
 * leaves the started state. stopAudioRecord clears that flag and stops the recorder, and release
 * frees the recorder and shuts the executor down.
 */
package com.evrebex.maxhub.screensharesdk.mirror.audio.recoder;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;

import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.common.utils.SystemUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioRecorder implements IAudioRecorder {
    private static final int STATUS_START = 1;
    private static final int STATUS_STOP = 0;
    IAudioDataCallback iAudioDataCallback;
    AudioRecord mAudioRecord;
    /**
     * One array is reused for every read, so a callback receives the same array each time and the
     * next read overwrites its contents; copy anything that must outlive the call.
     */
    byte[] mAudioData;
    int mRecordBufferSize;
    /**
     * Volatile so the worker loop sees a stop written from another thread and ends after its
     * current read.
     */
    volatile int mStatus = STATUS_STOP;
    private AudioPlaybackCaptureConfiguration mAudioConfig;
    /**
     * With one worker thread, a loop submitted after a stop and restart runs only once the
     * previous loop has returned.
     */
    private ExecutorService mThreadPoolExecutor = Executors.newSingleThreadExecutor();
    private int mSimpleRate;
    private int mChannelConfig;

    /**
     * Reads mSimpleRate and mChannelConfig, so setAudioFormat must come first; for example,
     * channel 2 gives stereo, while 1 or any other value gives mono.
     */
    @Override
    public void prepare(MediaProjection mediaProjection) {
        // 2 个声道时使用立体声，否则单声道
        int channelType = mChannelConfig == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        // The buffer is exactly one minimum-size read for this rate, channel mask and 16-bit PCM.
        mRecordBufferSize = AudioRecord.getMinBufferSize(mSimpleRate, channelType, AudioFormat.ENCODING_PCM_16BIT);
        mAudioData = new byte[mRecordBufferSize];
        RLog.d(TAG, "buffer size : " + mRecordBufferSize);
        // 系统应用 通过AudioSource.REMOTE_SUBMIX model 获取系统的声音
        if (SystemUtil.isSystemApp(ScreenShare.getInstance().getContext())) {
            RLog.d(TAG, "create recorder by REMOTE_SUBMIX ");
            mAudioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.REMOTE_SUBMIX,
                    mSimpleRate,
                    channelType,
                    AudioFormat.ENCODING_PCM_16BIT,
                    mRecordBufferSize);
        } else {
            // A non-system app below API 29 gets no recorder, so mAudioRecord stays null and start
            // and stop then only change mStatus.
            if (Build.VERSION.SDK_INT >= 29) {
                RLog.d(TAG, "audio recorder prepare");
                mAudioConfig = new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                        .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                        .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                        .addMatchingUsage(AudioAttributes.USAGE_GAME).build();
                RLog.d(TAG, "create recorder by CaptureConfig ");
                mAudioRecord = new AudioRecord.Builder()
                        .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(mSimpleRate)
                                .setChannelMask(channelType).build())
                        .setAudioPlaybackCaptureConfig(mAudioConfig)
                        .setBufferSizeInBytes(mRecordBufferSize)
                        .build();
            }
        }

    }

    @Override
    public void release() {
        RLog.d(TAG, "audio release");
        if (mAudioRecord != null) {
            mAudioRecord.release();
        }
        // The executor cannot accept work after shutdown, so this must be the last call on the
        // instance.
        mThreadPoolExecutor.shutdown();
    }

    @Override
    public void setAudioDataCallback(IAudioDataCallback audioDataCallback) {
        this.iAudioDataCallback = audioDataCallback;
    }

    @Override
    public void setAudioFormat(int sampleRate, int channel) {
        mSimpleRate = sampleRate;
        mChannelConfig = channel;
    }

    public AudioRecorder() {

    }

    @Override
    public void startAudioRecord() {
        // Repeated starts are ignored while a loop is running.
        if (mStatus == STATUS_START) {
            return;
        }
        mStatus = STATUS_START;
        if (mAudioRecord != null) {
            mAudioRecord.startRecording();
            // 录制音频 异步回调出来
            mThreadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    while (mStatus == STATUS_START) {
                        // read returns the byte count or a negative error code; an error code
                        // ends the loop.
                        int read = mAudioRecord.read(mAudioData, 0, mRecordBufferSize);
                        RLog.d(TAG, "audio callback length " + read);
                        if (read < 0) {
                            mStatus = STATUS_STOP;
                            break;
                        }
                        if (iAudioDataCallback != null) {
                            iAudioDataCallback.onDataReceiver(mAudioData, read);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void stopAudioRecord() {
        mStatus = STATUS_STOP;
        RLog.d(TAG, "stopAudioRecord");
        if (mAudioRecord != null) {
            mAudioRecord.stop();
        }
    }
}
