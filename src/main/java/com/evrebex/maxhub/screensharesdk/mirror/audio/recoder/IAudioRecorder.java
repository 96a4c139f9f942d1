package com.evrebex.maxhub.screensharesdk.mirror.audio.recoder;

import android.media.projection.MediaProjection;

public interface IAudioRecorder {
    String TAG = "ScreenAudio";

    interface IAudioDataCallback {
        /**
         * length counts the valid bytes from the start of audioBytes; a failed read is not passed on.
         */
        void onDataReceiver(byte[] audioBytes, int length);
    }

    void setAudioDataCallback(IAudioDataCallback callback);

    void setAudioFormat(int sampleRate, int channel);

    void prepare(MediaProjection mediaProjection);

    void release();

    void startAudioRecord();

    void stopAudioRecord();
}
