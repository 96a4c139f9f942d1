// Stands in for the Hikvision HatomPlayer SDK's audio client (audio.AudioClient): a microphone opened for an audio type whose sound goes to a callback.
package com.hikvision.hatomplayer.audio;

public interface AudioClient {

    interface AudioDataCallback {
        void audioEncodeType(int audioEncodingType);

        void onPlaybackFinish();

        void onRecordData(byte[] data, int dataLen);
    }

    void setAudioDataCallback(AudioDataCallback callback);

    /** Opens the microphone; 1 when it is open. */
    int open(int audioType);

    void stop();
}
