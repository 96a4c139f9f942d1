/*
 * Encodes audio to Opus with an Android MediaCodec in asynchronous callback mode and passes each
 * encoded buffer to an IAudioDataEncode listener. The call order is setEncoderFormat, then
 * initEncoder, which creates the codec and builds the format from the stored values, then
 * startEncode, which installs the callback, configures and starts the codec. Raw data and free
 * codec input slots meet in two queues guarded by a lock on mDataQueue. Data with no free slot
 * waits in mDataQueue, and a slot index with no data waits in mIndices, so whichever arrives
 * second submits the input.
 */
package com.evrebex.maxhub.screensharesdk.mirror.audio.encode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Environment;

import com.evrebex.maxhub.screensharesdk.common.utils.RLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

import androidx.annotation.NonNull;

public class MediaCodecAudioEncoder implements IAudioEncoder{

    private MediaCodec mMediaCodec;
    //设置编码格式
    private MediaFormat mMediaFormat;
    /**
     * Stored by setEncoderFormat and read only in initEncoder, so they must be set before it;
     * mChannelConfig is passed as the channel count of createAudioFormat.
     */
    private int mSimpleRate;
    private int mChannelConfig;
    private int mBitrate;
    private IAudioDataEncode iAudioDataEncode;
    /**
     * Both queues change only under the mDataQueue lock, and each side adds to its own queue only
     * when the other is empty, so at most one of them holds entries at a time.
     */
    ConcurrentLinkedQueue<AudioUnit> mDataQueue = new ConcurrentLinkedQueue<>();
    ConcurrentLinkedQueue<Integer> mIndices = new ConcurrentLinkedQueue<>();

    public MediaCodecAudioEncoder(){}

    /**
     * Copies the unit into the codec slot and submits it with the unit's receive time in
     * microseconds; a null buffer or an exception such as an overflowing put drops the unit.
     */
    final void queueData(int inputIndex, AudioUnit audioUnit) {
        ByteBuffer inputBuffer = mMediaCodec.getInputBuffer(inputIndex);
        if (inputBuffer == null) return;
        int length = audioUnit.getLength();
        // Resets position to zero so the put writes from the start of the slot.
        inputBuffer.clear();
        try {
            inputBuffer.put(audioUnit.getData(), 0, length);
            mMediaCodec.queueInputBuffer(inputIndex, 0, length, audioUnit.getTimeStamp(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recordVideo(byte[] data) {
        String videoPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "AudioRecode" + "/" +"test.opus";
        File file = new File(videoPath);
        FileOutputStream stream = null;
        try {
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return;
                }
            }
            stream = new FileOutputStream(file, true);
            stream.write(data, 0, data.length);
        } catch (IOException e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    final void releaseData(ByteBuffer buffer) {
        if (buffer == null) return;;
        // The whole buffer up to its limit is copied; rewind moves the position back to zero
        // before the bulk get.
        int length = buffer.limit();
        byte[] data = new byte[length];
        buffer.rewind();
        buffer.get(data, 0, buffer.limit());
        if(iAudioDataEncode != null){
            // The timestamp is taken when the output is delivered, in microseconds from nanoTime,
            // not from the codec's BufferInfo.
            iAudioDataEncode.onEncoded(data, length, System.nanoTime()/1000L);
        }
    }

    @Override
    public boolean initEncoder() {
        RLog.d(TAG, "audio codec init mediacodec ：：");

        try {
            // Throws if no Opus encoder exists; that returns false before any format is built, so
            // mMediaCodec stays as it was.
            mMediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_OPUS);
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }

        // Example: setEncoderFormat(48000, 2, 64000) gives a 48 kHz two-channel Opus format at 64
        // kbit/s.
        mMediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_OPUS, mSimpleRate, mChannelConfig);
        mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBitrate);
        return true;
    }

    @Override
    public void receiveData(byte[] data) {
        AudioUnit audioUnit = new AudioUnit(data.length);
        audioUnit.setData(data);
        // Stamped on arrival, e.g. a nanoTime of 5,000,000,000 becomes 5,000,000 µs; queueData
        // later passes this as the presentation time.
        audioUnit.setTimeStamp(System.nanoTime() / 1000L);
        synchronized (mDataQueue) {
            if (mIndices.isEmpty()) mDataQueue.add(audioUnit);
            else {
                // If the poll returns null, the unit is queued instead of dropped.
                Integer inputIndex = mIndices.poll();
                if (inputIndex != null) queueData(inputIndex, audioUnit);
                else mDataQueue.add(audioUnit);
            }
        }
    }

    @Override
    public void releaseEncode() {
        RLog.d(TAG, "audio codec releaseCodec：：");
        if(mMediaCodec != null){
            // Only the codec is released; units and indices still queued are left where they are.
            mMediaCodec.release();
        }
    }

    @Override
    public void setEncoderFormat(int simpleRate, int channelConfig, int bitrate) {
        mSimpleRate = simpleRate;
        mChannelConfig = channelConfig;
        mBitrate = bitrate;
    }

    @Override
    public void setIAudioDataEncode(IAudioDataEncode dataNotify) {
        this.iAudioDataEncode = dataNotify;
    }

    @Override
    public void startEncode() {
        RLog.d(TAG, "audio codec startCodec：：");
        if(mMediaCodec != null){
            // The callback is installed before configure: a codec configured without one runs
            // synchronously and never reports its buffers.
            mMediaCodec.setCallback(new MediaCodec.Callback() {
                @Override
                public void onInputBufferAvailable(@NonNull MediaCodec mediaCodec, int index) {
                    synchronized (mDataQueue) {
                        // Mirrors receiveData: a slot with no waiting data is saved, otherwise the
                        // oldest waiting unit is submitted at once.
                        if (mDataQueue.isEmpty()) mIndices.add(index);
                        else {
                            AudioUnit audioUnit = mDataQueue.poll();
                            if (audioUnit != null) queueData(index, audioUnit);
                            else mIndices.add(index);
                        }
                    }
                }

                @Override
                public void onOutputBufferAvailable(@NonNull MediaCodec mediaCodec, int index, @NonNull MediaCodec.BufferInfo bufferInfo) {
                    // The buffer is copied before releaseOutputBuffer, because MediaCodec does not
                    // allow a buffer to be used after it is released.
                    releaseData(mediaCodec.getOutputBuffer(index));
                    mediaCodec.releaseOutputBuffer(index, false);
                }

                @Override
                public void onError(@NonNull MediaCodec mediaCodec, @NonNull MediaCodec.CodecException e) {
                    // Errors are only logged; the codec is neither stopped nor released here.
                    RLog.e(TAG, "audio codec error：：" + e);
                    e.printStackTrace();
                }

                @Override
                public void onOutputFormatChanged(@NonNull MediaCodec mediaCodec, @NonNull MediaFormat mediaFormat) {

                }
            });
            // No surface or crypto is needed for audio; the encode flag selects encoder mode, and
            // start begins the input slot callbacks.
            mMediaCodec.configure(mMediaFormat,null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();
        }
    }

    @Override
    public void stopEncode() {
        RLog.d(TAG, "audio codec stopCodec：：");
        if(mMediaCodec != null){
            // After stop the codec needs configuring again, which startEncode does, so a stop
            // followed by startEncode can run it again.
            mMediaCodec.stop();
        }
    }
}
