// Stands in for the Hikvision HatomPlayer SDK's audio engine (audio.AudioStreamPlayer) and the phone's microphone: while open, the sound spoken into it goes to its callback.
package com.hikvision.hatomplayer.audio;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioStreamPlayer implements AudioClient {

    private static final List<AudioStreamPlayer> open = new CopyOnWriteArrayList<>();

    private AudioDataCallback callback;

    /** Sound reaching the microphone: every open client records it. */
    public static void speak(byte[] pcm) {
        for (AudioStreamPlayer player : open) {
            if (player.callback != null) player.callback.onRecordData(pcm, pcm.length);
        }
    }

    @Override
    public void setAudioDataCallback(AudioDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public int open(int audioType) {
        if (!open.contains(this)) open.add(this);
        return 1;
    }

    @Override
    public void stop() {
        open.remove(this);
    }
}
