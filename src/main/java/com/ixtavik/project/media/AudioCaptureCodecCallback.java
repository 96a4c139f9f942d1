/*
 * Adapts asynchronous MediaCodec encoder callbacks to the AudioCapture that owns the encoder. All
 * shared state lives on that capture: the input index queue, the reusable output array, the
 * first-output flag and outputFormat are written here and read elsewhere. Encoded bytes leave
 * through BJCastModule.sendAudio together with their size and presentation time.
 */
package com.ixtavik.project.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import androidx.annotation.NonNull;

import com.ixtavik.project.ctrl.BJCastModule;

import util.LogUtil;

import java.nio.ByteBuffer;

/**
 * Routes encoder callbacks into the owning AudioCapture: free input indices are queued, encoded
 * output is copied into its scratch array and sent on with its length, and every output buffer is
 * handed back.
 */
public class AudioCaptureCodecCallback extends MediaCodec.Callback {

    /**
     * Owner whose encoder, queue and output array every callback below reads or writes.
     */
    private final AudioCapture audioCapture;

    public AudioCaptureCodecCallback(AudioCapture capture) {
        audioCapture = capture;
    }

    @Override
    public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
        LogUtil.log("AudioCapture", "onError: " + e.toString());
    }

    @Override
    public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
        // Only records the index; the buffer stays with the codec until input is queued on it.
        audioCapture.inputBufferIndices.offer(index);
    }

    @Override
    public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
        if (index >= 0) {
                ByteBuffer encodedData = AudioCapture.getEncoder(audioCapture).getOutputBuffer(index);
                if (encodedData != null && info.size > 0) {
                    // Narrows the view to the valid bytes; e.g. offset 0 and size 512 expose bytes
                    // 0 to 511.
                    encodedData.position(info.offset);
                    encodedData.limit(info.offset + info.size);

                    int length = info.size;
                    // The array grows only when a frame is larger than it, so it is reused across
                    // frames and can be longer than length; the receiver must go by length, not
                    // the array size.
                    if (AudioCapture.getOutputData(audioCapture) == null
                            || AudioCapture.getOutputData(audioCapture).length < length)
                        AudioCapture.setOutputData(audioCapture, new byte[length]);
                    encodedData.get(AudioCapture.getOutputData(audioCapture), 0, info.size);
                    BJCastModule.getInstance().sendAudio(AudioCapture.getOutputData(audioCapture), length, info.presentationTimeUs);
                    encodedData.position(info.offset);
                    // Log only the first output that carries a timestamp
                    if (AudioCapture.isFirstOutput(audioCapture) && info.presentationTimeUs != 0) {
                        AudioCapture.setFirstOutput(audioCapture, false);
                        LogUtil.logInfo("AudioCapture","encode: audio first out");
                    }
                }
            }
        // Sits outside the size and null checks, so the codec gets back empty and unreadable
        // outputs too.
        AudioCapture.getEncoder(audioCapture).releaseOutputBuffer(index, -1L);
    }

    @Override
    public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
        // Only stored here; no callback in this class reads it.
        audioCapture.outputFormat = format;
    }
}
