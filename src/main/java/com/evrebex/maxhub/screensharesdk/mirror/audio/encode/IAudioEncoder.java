/*
 * Contract for an audio encoder: set the format and listener, init, start, feed data through
 * receiveData, then stop and release; output arrives through IAudioDataEncode.
 */
package com.evrebex.maxhub.screensharesdk.mirror.audio.encode;

public interface IAudioEncoder {
    String TAG = "IAudioEncoder";

    interface IAudioDataEncode{
        void onEncoded(byte[] encodeData, int length, long timeStamp);
    }

    boolean initEncoder();

    void receiveData(byte[] data);

    void releaseEncode();

    void setEncoderFormat(int simpleRate, int channelConfig, int bitrate);

    void setIAudioDataEncode(IAudioDataEncode dataNotify);

    void startEncode();

    void stopEncode();
}
