// Stands in for the Hikvision HatomPlayer SDK's player (the renderer behind HatomPlayer): a player that reports it plays the source it is given.
package com.hikvision.hatomplayer;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.hikvision.hatomplayer.core.JPEGData;
import com.hikvision.hatomplayer.core.PlaybackSpeed;
import com.hikvision.hatomplayer.core.Quality;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class DefaultHatomPlayer implements HatomPlayer {

    private String source;
    private PlayCallback.PlayStatusCallback statusCallback;
    private PlaybackSpeed speed = PlaybackSpeed.NORMAL;
    private long startedAt;
    private boolean playing;
    private String recordPath;
    private String seekTime;

    @Override public void setDataSource(String url, Map<String, String> headParams) { source = url; }
    @Override public void setVoiceDataSource(String url, Map<String, String> headParams) { }
    @Override public void setVoiceStatusCallback(PlayCallback.VoiceTalkCallback playCallback) { }
    /**
     * An empty body in this stub, so nothing is drawn; the HatomPlayer SDK renders the playing
     * stream onto the window it is given.
     */
    @Override public void setVideoWindow(SurfaceHolder holder) { }
    @Override public void setVideoWindow(SurfaceTexture surfaceTexture) { }
    @Override public void setSurfaceHolder(SurfaceHolder holder) { }
    @Override public void setSurfaceTexture(SurfaceTexture surfaceTexture) { }
    @Override public void setPlayStatusCallback(PlayCallback.PlayStatusCallback callback) { statusCallback = callback; }
    @Override public void setPrivateDataCallback(PlayCallback.PrivateDataCallback callback) { }
    @Override public void setRecordCallback(PlayCallback.RecordCallback callback) { }

    /** Plays the source given: SUCCESS for a stream URL, FAILED with the SDK's "no source" code otherwise. */
    @Override
    public void start() {
        if (source == null || source.isEmpty()) {
            playing = false;
            if (statusCallback != null) statusCallback.onPlayerStatus(PlayCallback.Status.FAILED, "17");
            return;
        }
        playing = true;
        startedAt = System.currentTimeMillis();
        if (statusCallback != null) statusCallback.onPlayerStatus(PlayCallback.Status.SUCCESS, "");
    }

    public String getDataSource() { return source; }
    public boolean isPlaying() { return playing; }
    public String getSeekTime() { return seekTime; }

    @Override public boolean setPlaybackSpeed(PlaybackSpeed speed) { this.speed = speed; return playing; }
    @Override public PlaybackSpeed getPlaybackSpeed() { return speed; }
    @Override public void seekPlayback(String seekTime) { this.seekTime = seekTime; }
    @Override public void startVoiceTalk() { }
    @Override public void stopVoiceTalk() { }
    @Override public void playFile(String path) { source = path; start(); }
    @Override public void pause() { playing = false; }
    @Override public void resume() { playing = source != null; }
    @Override public void stop() { playing = false; }
    @Override public int enableAudio(boolean enable) { return 0; }
    @Override public long getTotalTime() { return 0; }
    @Override public long getPlayedTime() { return playing ? System.currentTimeMillis() - startedAt : 0; }
    @Override public long getTotalTraffic() { return 0; }
    @Override public long getOSDTime() { return System.currentTimeMillis(); }
    /**
     * A fixed 25 while playing in this stub, whereas the SDK reports the frame rate of the stream
     * itself.
     */
    @Override public int getFrameRate() { return playing ? 25 : 0; }
    @Override public int setExpectedFrameRate(float frameRate) { return 0; }
    @Override public int changeStream(Quality quality) { return 0; }

    /** Records into the file at path (the stand-in writes the source it plays). */
    @Override
    public int startRecord(String path) {
        if (!playing) return -1;
        recordPath = path;
        // This stub writes a short text naming the source, not the recorded video the SDK writes
        // to the file.
        return write(path, ("recording of " + source).getBytes()) ? 0 : -1;
    }

    @Override public int stopRecord() { recordPath = null; return 0; }
    @Override public int startRecordAndConvert(String path) { return startRecord(path); }

    @Override
    public int screenshot(String path, String thumbnailPath) {
        JPEGData data = screenshot();
        if (data == null) return -1;
        return write(path, data.mJpegBuffer) ? 0 : -1;
    }

    /** The frame on screen: a 1x1 JPEG-named picture of the stream while it plays. */
    @Override
    public JPEGData screenshot() {
        if (!playing) return null;
        JPEGData data = new JPEGData();
        // These are text bytes in this stub, not an encoded JPEG of the frame as the SDK gives,
        // and both sizes are a fixed 1.
        data.mJpegBuffer = ("frame of " + source).getBytes();
        data.mJpegSize = data.mJpegBuffer.length;
        data.mOriginalWidth = 1;
        data.mOriginalHeight = 1;
        return data;
    }

    private static boolean write(String path, byte[] bytes) {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override public int setFishEyeEnable(boolean enable) { return 0; }
    @Override public void setOriginalFECParam(float x, float y, int width, int height) { }
    @Override public int setFishEyeMode(int correctType, int placeType) { return 0; }
    @Override public int ptzControl(int action, int command, int speed) { return 0; }
    @Override public int ptzCruise(int command, int route) { return 0; }
    @Override public int ptzPreset(int command, int presetIndex) { return 0; }
    @Override public int ptzSelZoom(int left, int top, int right, int bottom) { return 0; }
    @Override public int handleFishEyeCorrect(boolean isZoom, float startX, float startY, float endX, float endY) { return 0; }
    @Override public int openDigitalZoom(Rect original, Rect current) { return 0; }
    @Override public int closeDigitalZoom() { return 0; }
    @Override public int setPrivateFatio(float ratio) { return 0; }
    @Override public int setCurrentFrame(double position) { return 0; }
    @Override public int setDecodeThreadNum(int num) { return 0; }
    @Override public void setPlayConfig(PlayConfig config) { }
}
