/*
 * Records mirrored audio only for system apps or when encoding is forced. The PCM is 48 kHz
 * stereo, and MediaCodecAudioEncoder encodes it at 64 kbps. Each encoded packet is sent through an
 * AudioService with id "mirror-audio", under the key "audio", and registerServer adds that service
 * to a Crcp instance. prepareAudioRecorder tears down any earlier pipeline and starts the encoder
 * before the recorder that feeds it; stop releases them in the reverse order.
 */
package com.evrebex.maxhub.screensharesdk.mirror.audio;

import android.media.projection.MediaProjection;

import com.evrebex.maxhub.crcp.Crcp;
import com.evrebex.maxhub.crcp.Service;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.common.utils.SystemUtil;
import com.evrebex.maxhub.screensharesdk.mirror.audio.encode.IAudioEncoder;
import com.evrebex.maxhub.screensharesdk.mirror.audio.encode.MediaCodecAudioEncoder;
import com.evrebex.maxhub.screensharesdk.mirror.audio.recoder.AudioRecorder;
import com.evrebex.maxhub.screensharesdk.mirror.audio.recoder.IAudioRecorder;

import java.util.Arrays;

/**
 * 镜像的声音：录制（系统内录）→ Opus 编码 → 随会话发给会议室设备
 */
public class MirrorAudioManager {
    private static final String TAG = "MirrorAudioManager";
    private static final int SAMPLE_RATE = 48000;
    private static final int CHANNELS = 2;
    private static final int BITRATE = 64000;
    /**
     * 为 true 时非系统应用也用 MediaCodec 编码
     */
    public static volatile boolean sIsForceEncodeAudioByMediaCodec = false;
    private static volatile MirrorAudioManager sInstance;
    /**
     * A single service instance per singleton, reused by every prepare.
     */
    private final AudioService mAudioService = new AudioService();
    private IAudioRecorder mRecorder;
    private IAudioEncoder mEncoder;

    private MirrorAudioManager() {
    }

    public static MirrorAudioManager getInstance() {
        if (sInstance == null) {
            synchronized (MirrorAudioManager.class) {
                if (sInstance == null) {
                    sInstance = new MirrorAudioManager();
                }
            }
        }
        return sInstance;
    }

    public void registerServer(Crcp crcp) {
        crcp.addService(mAudioService);
    }

    /**
     * 系统应用或强制编码时才录制声音
     */
    public synchronized void prepareAudioRecorder(MediaProjection mediaProjection) {
        boolean systemApp = SystemUtil.isSystemApp(ScreenShare.getInstance().getContext());
        if (!systemApp && !sIsForceEncodeAudioByMediaCodec) {
            RLog.i(TAG, "audio is not captured");
            return;
        }
        // Re-preparing replaces any recorder and encoder from an earlier call rather than running
        // two at once.
        stop();
        mEncoder = new MediaCodecAudioEncoder();
        mEncoder.setEncoderFormat(SAMPLE_RATE, CHANNELS, BITRATE);
        mEncoder.setIAudioDataEncode((data, length, timeStamp) ->
                mAudioService.call("audio", Arrays.copyOf(data, length), timeStamp));
        // If init fails, no recorder is created and this session has no audio.
        if (!mEncoder.initEncoder()) {
            RLog.e(TAG, "audio encoder init failed");
            mEncoder = null;
            return;
        }
        mEncoder.startEncode();
        mRecorder = new AudioRecorder();
        mRecorder.setAudioFormat(SAMPLE_RATE, CHANNELS);
        // The callback captures this local encoder, so the recorder keeps feeding the encoder it
        // was built with even if mEncoder is later replaced.
        final IAudioEncoder encoder = mEncoder;
        mRecorder.setAudioDataCallback((audioBytes, length) -> encoder.receiveData(Arrays.copyOf(audioBytes, length)));
        mRecorder.prepare(mediaProjection);
        mRecorder.startAudioRecord();
    }

    /**
     * The recorder is stopped before the encoder, so it stops producing PCM before the encoder it
     * feeds is stopped; with nothing prepared, stop does nothing.
     */
    public synchronized void stop() {
        if (mRecorder != null) {
            mRecorder.stopAudioRecord();
            mRecorder.release();
            mRecorder = null;
        }
        if (mEncoder != null) {
            mEncoder.stopEncode();
            mEncoder.releaseEncode();
            mEncoder = null;
        }
    }

    private static class AudioService extends Service {
        @Override
        public String getId() {
            return "mirror-audio";
        }
    }
}
