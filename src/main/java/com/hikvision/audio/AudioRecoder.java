/*
 * Captures microphone audio through an Android AudioRecord, splits stereo input into two mono
 * channels when asked, and feeds each captured block to an AudioCodec for encoding in every codec
 * that has been enabled, optionally packing the result with muxAudioData before handing it to a
 * registered data callback. setAudioPlayParam fixes the sample rate and channel count and switches
 * codecs on. startRecord builds the recorder, effects and encoders, after which AudioRecord drives
 * onPeriodicNotification once per period; stopRecord pauses and closes the encoders, and
 * closeRecord frees everything. A three-value state field gates these calls, and the recording
 * paths and callback setters share one lock on the instance, so a block is never processed while
 * the recorder or buffers are torn down. Raw capture and split channels can also be written to PCM
 * files for debugging.
 */
package com.hikvision.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioRecord.OnRecordPositionUpdateListener;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.util.Log;

import com.hikvision.audio.AudioEngineCallBack.AMerDataCallBack;
import com.hikvision.audio.AudioEngineCallBack.CaptureDataCallBack;
import com.hikvision.audio.AudioEngineCallBack.CaptureDataCallBackEx;
import com.hikvision.audio.AudioEngineCallBack.RecordDataCallBack;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Receives AudioRecord position updates on itself; only the periodic notification does work, and
 * only while the state is RECORD_STATUS_START.
 */
class AudioRecoder implements OnRecordPositionUpdateListener
{

    private final String TAG = "AudioRecoder";
    /**
     * Every buffer size below assumes two bytes per sample, and stereo2mono is called with 16 bits
     * to match.
     */
    private final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Lifecycle: RELEASE to START through startRecord, START to STOP through stopRecord, and STOP
     * back to START reusing the same AudioRecord. closeRecord or a failed start returns any state
     * to RELEASE.
     */
    private final int RECORD_STATUS_START = 0;
    private final int RECORD_STATUS_STOP = 1;
    private final int RECORD_STATUS_RELEASE = 2;
    /**
     * Static, so the audio session ID from the most recent recorder built with AEC type 0 is
     * shared by every instance and read through getSessionID; releasing a recorder does not reset
     * it.
     */
    private static int mID;
    private RecordDataCallBack mDataCallBack = null;

    private CaptureDataCallBack mCapDataCallBack = null;

    private CaptureDataCallBackEx mCapDataCallBackEx = null;

    /**
     * Static as well: registering it through any instance replaces it for all instances.
     */
    private static AMerDataCallBack mAMerDataCallBack = null;

    /**
     * One notification period of raw PCM read from AudioRecord; sized in startRecord and reused
     * for every block.
     */
    private byte[] mAudioBuffer = null;

    /**
     * Encoder output: allocated at 4096 bytes on each start, grown only by the mono PCM path, and
     * dropped by closeRecord.
     */
    private byte[] mEncOutBuffer = null;

    /**
     * RTP-muxed output of 4096 bytes, allocated only when the recorder is built from the released
     * state, so a restart from STOP keeps the existing buffer.
     */
    private byte[] mMuxOutBuffer = null;

    /**
     * Left samples of the last stereo block, half the length of mAudioBuffer; only allocated for
     * two-channel capture.
     */
    private byte[] mLeftAudioBuffer;

    /**
     * Right samples of the last stereo block, passed to the encoder as the reference signal and to
     * the extended capture callback.
     */
    private byte[] mRightAudioBuffer;

    /**
     * AudioFormat channel mask passed to AudioRecord; setAudioPlayParam replaces it with the mono
     * or stereo mask.
     */
    private int mChannelConfig = 2;

    /**
     * Channel count that picks the processing path: setAudioPlayParam sets 1 or 2, and
     * onPeriodicNotification does nothing with a block for any other value.
     */
    private int mChannelNum = AudioFormat.CHANNEL_CONFIGURATION_DEFAULT;

    /**
     * True only when the platform echo canceler was created and enabled in startRecord; getAECType
     * reports it.
     */
    private boolean mbSystemAEC = false;

    /**
     * Source used only when the AEC type is non-zero; type 0 always records from
     * VOICE_COMMUNICATION.
     */
    private int mMic = MediaRecorder.AudioSource.MIC;

    /**
     * Set from the codec parameters on the first setAudioPlayParam after construction or
     * stopRecord.
     */
    private int mSampleRateInHz = 8000;

    /**
     * Mono: frames per notification. Stereo, after startRecord doubles the buffer: bytes per
     * channel per block, which is also the slice length handed to encodeAudioDataWithRef; the
     * notification period is then half of it.
     */
    private int mPeriodInFrames = 320;

    /**
     * Byte length of mAudioBuffer; initAudioFormat recomputes it and startRecord doubles it for
     * stereo.
     */
    private int mBuffLen = mPeriodInFrames * 2;

    /**
     * Bytes handed to preAudioData per step, and the stride by which the mono loop advances
     * through mAudioBuffer.
     */
    private int mReadDataLen = 256;

    private int mRecordState = RECORD_STATUS_RELEASE;

    private AudioRecord mAudioRecorder = null;

    /**
     * When true, each encoded frame goes through muxAudioData and the callback receives the muxed
     * bytes instead.
     */
    private boolean mbRTPType = false;

    /**
     * 0 requests the platform echo canceler on a voice-communication source; any other value
     * records plainly from mMic. Read only when the recorder is built.
     */
    private int mAECTYpe = 0;

    /**
     * Platform echo canceler bound to the recorder's session; both effect fields are released
     * together with the recorder.
     */
    private AcousticEchoCanceler mAec = null;

    private AutomaticGainControl mAgc = null;

    /**
     * Minimum buffer size AudioRecord reports for the current rate and mask, used as the
     * recorder's internal buffer size.
     */
    private int mMinBufferSize = 0;

    /**
     * Debug files are written per block while this is true and closed by closeRecord only while it
     * is still true.
     */
    private boolean mbDebug = false;

    /**
     * Directory prefix joined directly to the debug file names, so it must end with a path
     * separator.
     */
    private String mAddr = "/sdcard/";

    // 在使用录音接口之前必须先实例化AudioCodec对象
    private AudioCodec mAudioCodec;

    /**
     * Debug streams for the interleaved stereo input, the left channel, the right channel and the
     * mono input; each is opened lazily on the first block that needs it.
     */
    private FileOutputStream fos_Ori = null;

    private FileOutputStream fos_L = null;

    private FileOutputStream fos_R = null;

    private FileOutputStream fos_pcm = null;

    /**
     * Latch for the format fields: the first setAudioPlayParam after construction or stopRecord
     * sets rate and channels, and later calls only enable more codecs.
     */
    private boolean mbRecordParam = false;

    /**
     * One flag per codec. Several can be set at once; each is opened as its own encoder and
     * encoded from the same block, and stopRecord clears them all.
     */
    private boolean mbPCM = false;

    private boolean mbG711A = false;

    private boolean mbG711U = false;

    private boolean mbG722 = false;

    private boolean mbG726 = false;

    private boolean mbMPEG2 = false;

    private boolean mbAAC = false;

    private boolean mbOPUS = false;

    private boolean mbAACLD = false;

    private boolean mbG722basic = false;

    private boolean mbMP3 = false;

    /**
     * Encoding and muxing call the codec unconditionally, so it must not be null.
     */
    public AudioRecoder(AudioCodec au_code) {
        mAudioCodec = au_code;
    }

    /**
     * Returns the session ID stored by the last AEC-type-0 start, or 0 before any such start.
     */
    public static int getSessionID() {
        return mID;
    }

    /**
     * Forwards a block to the shared static mix callback when one is registered.
     */
    private void mixAudio(byte[] abData, int nLenData) {
        if (null != abData || nLenData > 0) {
            if (null != mAMerDataCallBack) {
                mAMerDataCallBack.onAMerDataCallBack(abData, nLenData);
            }
        }
    }

    /**
     * Same forwarding as mixAudio, to the same static callback.
     */
    private void rtpAudio(byte[] abData, int nLenData)
    {
        if (null != abData || nLenData > 0) {
            if (null != mAMerDataCallBack) {
                mAMerDataCallBack.onAMerDataCallBack(abData, nLenData);
            }
        }
    }

    /**
     * Stops and frees the recorder, effects and debug files and returns to the released state; a
     * second call returns 0 at once. Holding the lock keeps onPeriodicNotification from running
     * against a recorder being released. Encoders are closed by stopRecord, not here, and the
     * capture callbacks stay registered.
     */
    public int closeRecord() {
        synchronized (AudioRecoder.this) {
            if (mRecordState == RECORD_STATUS_RELEASE) {
                return 0;
            }
            if (mAudioRecorder != null) {
                mAudioRecorder.stop();
                // Detaching the listener before release keeps further periodic callbacks from
                // reaching this instance.
                mAudioRecorder.setRecordPositionUpdateListener(null);
                mAudioRecorder.release();
                mAudioRecorder = null;
            }

            if (mAec != null) {
                mAec.release();
                mAec = null;
            }

            if (mAgc != null) {
                mAgc.release();
                mAgc = null;
            }

            // The debug files are closed here.
            if (mbDebug) {
                // Each stream that was opened is closed and its field cleared, so the next debug
                // session opens fresh files.
                try {
                    if (null != fos_pcm) {
                        fos_pcm.close();
                        fos_pcm = null;
                    }
                    if (null != fos_Ori) {
                        fos_Ori.close();
                        fos_Ori = null;
                    }
                    if (null != fos_L) {
                        fos_L.close();
                        fos_L = null;
                    }
                    if (null != fos_R) {
                        fos_R.close();
                        fos_R = null;
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Only the record callback is cleared, so a new session needs setAudioDataCallBack
            // again to receive encoded data. The buffers are dropped and startRecord reallocates
            // them.
            mDataCallBack = null;
            mEncOutBuffer = null;
            mMuxOutBuffer = null;
            mRecordState = RECORD_STATUS_RELEASE;
        }

        return 0;
    }

    /**
     * Cleanup for failed starts. It tears down the recorder and effects like closeRecord, but
     * without the lock and stopping only if actually recording. Debug files, buffers and callbacks
     * are left alone.
     */
    private void releaseRecorder() {
        if (mAudioRecorder != null) {
            if (mAudioRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                mAudioRecorder.stop();
            }
            mAudioRecorder.setRecordPositionUpdateListener(null);
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
        if (mAec != null) {
            mAec.release();
            mAec = null;
        }
        if (mAgc != null) {
            mAgc.release();
            mAgc = null;
        }
        mRecordState = RECORD_STATUS_RELEASE;
    }

    /**
     * Before a recorder exists, reports the requested type. Afterwards it reports 0 if the
     * platform echo canceler is active and 1 otherwise, so a type-0 request that found no canceler
     * reads back as 1.
     */
    public int getAECType() {
        if (mRecordState == RECORD_STATUS_RELEASE) {
            return mAECTYpe;
        }

        return mbSystemAEC ? 0 : 1;
    }

    /**
     * Derives buffer sizes from rate and channel count as 16 ms of 16-bit mono at the accepted
     * rates: 8000 Hz gives 8 * 2 * 16 = 256 bytes and 128 frames, and 48000 Hz gives 1536 bytes.
     * Stereo at 8000 Hz and any other rate fall back to 320 bytes and 160 frames. Always returns
     * true; startRecord doubles the stereo sizes afterwards.
     */
    public boolean initAudioFormat()
    {
        if ((mChannelNum == 2)
                && (mSampleRateInHz == 8000)) {
            mBuffLen = 320;
            mPeriodInFrames = 160;
            mReadDataLen = 320;
        }
        else {
            if ((mSampleRateInHz == 8000) || (mSampleRateInHz == 16000)
                    || (mSampleRateInHz == 32000) || (mSampleRateInHz == 48000)) {
                // Dividing the rate by 1000 is exact for all four accepted rates, so no rounding
                // enters the size.
                mBuffLen = mSampleRateInHz / 1000 * 2 * 16;
                mPeriodInFrames = mBuffLen / 2;
                mReadDataLen = mBuffLen;
            }
            else {
                mBuffLen = 320;
                mPeriodInFrames = 160;
                mReadDataLen = 320;
            }
        }
        return true;
    }

    /**
     * No marker position is set here, so there is nothing to handle.
     */
    @Override
    public void onMarkerReached(AudioRecord arg0) {
    }

    /**
     * Called by AudioRecord once per notification period set in startRecord, and reads one block.
     * The mono path feeds preAudioData in mReadDataLen steps and encodes with every enabled codec.
     * The stereo path splits the block and encodes the left channel with the right as reference.
     * Each encoded frame reaches the record callback tagged with its codec type number, muxed
     * first when RTP mode is on.
     */
    @Override
    public void onPeriodicNotification(AudioRecord arg0)
    {

        // Same lock as closeRecord, stopRecord and the setters, so buffers, callbacks and the
        // recorder cannot change while a block is processed.
        synchronized (AudioRecoder.this) {
            // Drops notifications that arrive after stopRecord, or before startRecord has finished
            // opening encoders and set the state.
            if (mRecordState != RECORD_STATUS_START) {
                return;
            }

            if (null == arg0) {
                return;
            }

            // Reads up to one buffer; a non-positive result (no data or an AudioRecord error code)
            // skips this period.
            int nReturn = arg0.read(mAudioBuffer, 0, mAudioBuffer.length);
            if (nReturn <= 0) {
                return;
            }

            byte[] abPcmData = null;

            if (mChannelNum == 1) {
                // The mono path works in place on mAudioBuffer. abPcmData is an alias, so the
                // shift at the end of the loop also changes what the next preAudioData call sees.
                abPcmData = mAudioBuffer;
                // pass captured data to the capture callback
                if (null != mCapDataCallBack) {
                    // The capture callback receives the raw block before any encoding.
                    mCapDataCallBack.onCaptureDataCallBack(mAudioBuffer, nReturn);
                }

                if (mbDebug) {
                    try {
                        // The file is opened lazily on the first block, and write errors are only
                        // printed. closeRecord closes this mono file.
                        if (null == fos_pcm) {
                            fos_pcm = new FileOutputStream(mAddr + "AudioEngine_origin.pcm");
                        }
                        if (null != fos_pcm){
                            fos_pcm.write(mAudioBuffer, 0, nReturn);
                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Loops while preAudioData returns 0, running every enabled encoder once per pass.
                // With the sizes from initAudioFormat, mReadDataLen equals the block length (256
                // bytes at 8000 Hz, for example), so nReturn drops to 0 and the loop ends after
                // one pass.
                while (0 == mAudioCodec.preAudioData(abPcmData, mReadDataLen)) {

                    // encode data with PCM
                    if (mbPCM) {
                        // Only the PCM encoder grows the output buffer to the block size; the
                        // others write into the 4096-byte buffer from startRecord.
                        if (mEncOutBuffer.length < nReturn) {
                            mEncOutBuffer = new byte[nReturn];
                        }

                        // The second argument selects the codec and matches both the codec type in
                        // setAudioPlayParam and the first callback argument: 0 PCM, 1 G711A, 2
                        // G711U, 3 G722, 4 G726, 5 MPEG2, 6 AAC, 9 OPUS, 10 AACLD, 11 MP3, 12 G722
                        // basic.
                        int nEncodeLen = mAudioCodec.encodeAudioData(mEncOutBuffer,
                                0);
                        // A zero or negative length delivers nothing for this codec on this pass.
                        if (nEncodeLen > 0) {
                            if (mbRTPType) {
                                // muxAudioData writes into the 4096-byte mux buffer, and its
                                // returned length goes straight to the callback.
                                int nMuxLen = mAudioCodec.muxAudioData(
                                        mEncOutBuffer, nEncodeLen,
                                        mMuxOutBuffer);
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            0, mMuxOutBuffer,
                                            nMuxLen);
                                }
                            }
                            else {
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            0, mEncOutBuffer,
                                            nEncodeLen);
                                }
                            }
                        }
                    }

                    // encode data with G711A
                    if (mbG711A) {
                        int nEncodeLen = mAudioCodec.encodeAudioData(
                                mEncOutBuffer, 1);
                        if (nEncodeLen > 0) {
                            if (mbRTPType) {
                                int nMuxLen = mAudioCodec.muxAudioData(
                                        mEncOutBuffer, nEncodeLen,
                                        mMuxOutBuffer);
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            1, mMuxOutBuffer,
                                            nMuxLen);
                                }
                            }
                            else {
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            1, mEncOutBuffer,
                                            nEncodeLen);
                                }
                            }
                        }
                    }

                    // encode data with G711U
                    if (mbG711U) {
                        int nEncodeLen = mAudioCodec.encodeAudioData(
                                mEncOutBuffer, 2);
                        if (nEncodeLen > 0) {
                            if (mbRTPType) {
                                int nMuxLen = mAudioCodec.muxAudioData(
                                        mEncOutBuffer, nEncodeLen,
                                        mMuxOutBuffer);
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            2, mMuxOutBuffer,
                                            nMuxLen);
                                }
                            }
                            else {
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            2, mEncOutBuffer,
                                            nEncodeLen);
                                }
                            }
                        }
                    }

                    // encode data with G722
                    if (mbG722) {
                        int nEncodeLen = mAudioCodec.encodeAudioData(
                                mEncOutBuffer, 3);
                        if (nEncodeLen > 0) {
                            if (mbRTPType) {
                                int nMuxLen = mAudioCodec.muxAudioData(
                                        mEncOutBuffer, nEncodeLen,
                                        mMuxOutBuffer);
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            3, mMuxOutBuffer,
                                            nMuxLen);
                                }
                            }
                            else {
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            3, mEncOutBuffer,
                                            nEncodeLen);
                                }
                            }
                        }
                    }

                    // encode data with G726
                    if (mbG726) {
                        int nEncodeLen = mAudioCodec.encodeAudioData(
                                mEncOutBuffer, 4);
                        if (nEncodeLen > 0) {
                            if (mbRTPType) {
                                int nMuxLen = mAudioCodec.muxAudioData(
                                        mEncOutBuffer, nEncodeLen,
                                        mMuxOutBuffer);
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            4, mMuxOutBuffer,
                                            nMuxLen);
                                }
                            }
                            else {
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            4, mEncOutBuffer,
                                            nEncodeLen);
                                }
                            }
                        }
                    }

                    // encode data with MPEG2
                    if (mbMPEG2) {
                        int nEncodeLen = mAudioCodec.encodeAudioData(
                                mEncOutBuffer, 5);
                        if (nEncodeLen > 0) {
                            if (mbRTPType) {
                                int nMuxLen = mAudioCodec.muxAudioData(
                                        mEncOutBuffer, nEncodeLen,
                                        mMuxOutBuffer);
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            5, mMuxOutBuffer,
                                            nMuxLen);
                                }
                            }
                            else {
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            5, mEncOutBuffer,
                                            nEncodeLen);
                                }
                            }
                        }
                    }

                    // encode data with OPUS
                    if (mbOPUS) {
                        int nEncodeLen = mAudioCodec.encodeAudioData(
                                mEncOutBuffer, 9);
                        if (nEncodeLen > 0) {
                            if (mbRTPType) {
                                int nMuxLen = mAudioCodec.muxAudioData(
                                        mEncOutBuffer, nEncodeLen,
                                        mMuxOutBuffer);
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            9, mMuxOutBuffer,
                                            nMuxLen);
                                }
                            }
                            else {
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            9, mEncOutBuffer,
                                            nEncodeLen);
                                }
                            }
                        }
                    }

                    // encode data with AACLD
                    if (mbAACLD) {
                        int nEncodeLen = mAudioCodec.encodeAudioData(
                                mEncOutBuffer, 10);
                        if (nEncodeLen > 0) {
                            if (mbRTPType) {
                                int nMuxLen = mAudioCodec.muxAudioData(
                                        mEncOutBuffer, nEncodeLen,
                                        mMuxOutBuffer);
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            10, mMuxOutBuffer,
                                            nMuxLen);
                                }
                            }
                            else {
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            10, mEncOutBuffer,
                                            nEncodeLen);
                                }
                            }
                        }
                    }

                    // encode data with AAC
                    if (mbAAC) {
                        // AAC runs after OPUS and AACLD, so within one block the callbacks follow
                        // the order of these blocks, not the type numbers.
                        int nEncodeLen = mAudioCodec.encodeAudioData(
                                mEncOutBuffer, 6);
                        if (nEncodeLen > 0) {
                            if (mbRTPType) {
                                int nMuxLen = mAudioCodec.muxAudioData(
                                        mEncOutBuffer, nEncodeLen,
                                        mMuxOutBuffer);
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            6, mMuxOutBuffer,
                                            nMuxLen);
                                }
                            }
                            else {
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            6, mEncOutBuffer,
                                            nEncodeLen);
                                }
                            }
                        }
                    }

                    // encode data with G722 basic profile
                    if (mbG722basic) {
                        int nEncodeLen = mAudioCodec.encodeAudioData(
                                mEncOutBuffer, 12);
                        if (nEncodeLen > 0) {
                            if (mbRTPType) {
                                int nMuxLen = mAudioCodec.muxAudioData(
                                        mEncOutBuffer, nEncodeLen,
                                        mMuxOutBuffer);
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(12,
                                            mMuxOutBuffer, nMuxLen);
                                }
                            }
                            else {
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(12,
                                            mEncOutBuffer, nEncodeLen);
                                }
                            }
                        }
                    }

                    // encode data with MP3
                    if (mbMP3) {
                        int nEncodeLen = mAudioCodec.encodeAudioData(
                                mEncOutBuffer, 11);
                        if (nEncodeLen > 0) {
                            if (mbRTPType) {
                                int nMuxLen = mAudioCodec.muxAudioData(
                                        mEncOutBuffer, nEncodeLen,
                                        mMuxOutBuffer);
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            11, mMuxOutBuffer,
                                            nMuxLen);
                                }
                            }
                            else {
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(
                                            11, mEncOutBuffer,
                                            nEncodeLen);
                                }
                            }
                        }
                    }

                    // Advances past the bytes just consumed; any remainder is shifted to the front
                    // of the buffer so the next preAudioData call starts at offset 0.
                    nReturn -= mReadDataLen;
                    if (nReturn <= 0) {
                        break;
                    }
                    System.arraycopy(mAudioBuffer, mReadDataLen,
                            mAudioBuffer, 0, nReturn);
                }
            }
            else if (mChannelNum == 2) {
                // For a full 8000 Hz stereo block of 640 bytes this returns 320, the byte count of
                // each channel.
                int nLenL = stereo2mono(mAudioBuffer, nReturn, mLeftAudioBuffer,
                        mRightAudioBuffer, 16);
                // A zero result from an empty block or an unsupported sample size drops the
                // period.
                if (nLenL <= 0) {
                    return;
                }

                // pass both channels to the capture callbacks
                if (null != mCapDataCallBack) {
                    // The left channel goes to the basic capture callback and the right channel to
                    // the extended one, both with the same length.
                    mCapDataCallBack.onCaptureDataCallBack(mLeftAudioBuffer, nLenL);
                }

                if (null != mCapDataCallBackEx) {
                    mCapDataCallBackEx.onCaptureDataCallBackEx(mRightAudioBuffer, nLenL);
                }

                if (mbDebug) {
                    try {
                        // The interleaved input, the left channel and the right channel go to
                        // three separate files, each opened on first use and closed by
                        // closeRecord.
                        if (null == fos_Ori) {
                            fos_Ori = new FileOutputStream(mAddr +
                                    "AudioEngine_original_stereo.pcm");
                        }
                        if (null != fos_Ori) {
                            fos_Ori.write(mAudioBuffer, 0, nReturn);
                        }

                        if (null == fos_L) {
                            fos_L = new FileOutputStream(mAddr + "AudioEngine_mono_left.pcm");
                        }
                        if (null != fos_L) {
                            fos_L.write(mLeftAudioBuffer, 0, nLenL);
                        }

                        if (null == fos_R) {
                            fos_R = new FileOutputStream(mAddr + "AudioEngine_mono_right.pcm");
                        }
                        if (null != fos_R) {
                            fos_R.write(mRightAudioBuffer, 0, nLenL);
                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Each pass hands mPeriodInFrames bytes of each channel to the encoder, left as
                // the signal and right as the reference. startRecord makes mPeriodInFrames half
                // the buffer, so a full block (320 bytes per channel at 8000 Hz) is consumed in
                // one pass.
                while (nLenL > 0) {
                    // encode data with G711A
                    if (mbG711A) {
                        // No codec number is passed to the encoder on this path; the number
                        // appears only in the callback.
                        int nEncodeLen = mAudioCodec.encodeAudioDataWithRef(mLeftAudioBuffer,
                                mPeriodInFrames, mRightAudioBuffer, mPeriodInFrames,
                                mEncOutBuffer);
                        if (nEncodeLen > 0) {
                            if (mbRTPType) {
                                int nMuxLen = mAudioCodec.muxAudioData(mEncOutBuffer,
                                        nEncodeLen, mMuxOutBuffer);
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(1,
                                            mMuxOutBuffer, nMuxLen);
                                }
                            }
                            else {
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(1,
                                            mEncOutBuffer, nEncodeLen);
                                }
                            }
                        }
                    }

                    // encode data with G711U
                    if (mbG711U) {
                        int nEncodeLen = mAudioCodec.encodeAudioDataWithRef(mLeftAudioBuffer,
                                mPeriodInFrames, mRightAudioBuffer, mPeriodInFrames,
                                mEncOutBuffer);
                        if (nEncodeLen > 0) {
                            if (mbRTPType) {
                                int nMuxLen = mAudioCodec.muxAudioData(mEncOutBuffer,
                                        nEncodeLen, mMuxOutBuffer);
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(2,
                                            mMuxOutBuffer, nMuxLen);
                                }
                            }
                            else {
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(2,
                                            mEncOutBuffer, nEncodeLen);
                                }
                            }
                        }
                    }

                    // encode data with PCM
                    if (mbPCM) {
                        int nEncodeLen = mAudioCodec.encodeAudioDataWithRef(mLeftAudioBuffer,
                                mPeriodInFrames, mRightAudioBuffer, mPeriodInFrames,
                                mEncOutBuffer);
                        if (nEncodeLen > 0) {
                            if (mbRTPType) {
                                int nMuxLen = mAudioCodec.muxAudioData(mEncOutBuffer,
                                        nEncodeLen, mMuxOutBuffer);
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(0,
                                            mMuxOutBuffer, nMuxLen);
                                }
                            }
                            else {
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(0,
                                            mEncOutBuffer, nEncodeLen);
                                }
                            }
                        }
                    }

                    // encode data with OPUS
                    if (mbOPUS) {
                        int nEncodeLen = mAudioCodec.encodeAudioDataWithRef(mLeftAudioBuffer,
                                mPeriodInFrames, mRightAudioBuffer, mPeriodInFrames,
                                mEncOutBuffer);
                        if (nEncodeLen > 0) {
                            if (mbRTPType) {
                                int nMuxLen = mAudioCodec.muxAudioData(mEncOutBuffer,
                                        nEncodeLen, mMuxOutBuffer);
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(9,
                                            mMuxOutBuffer, nMuxLen);
                                }
                            }
                            else {
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(9,
                                            mEncOutBuffer, nEncodeLen);
                                }
                            }
                        }
                    }

                    // encode data with AACLD
                    if (mbAACLD) {
                        int nEncodeLen = mAudioCodec.encodeAudioDataWithRef(mLeftAudioBuffer,
                                mPeriodInFrames, mRightAudioBuffer, mPeriodInFrames,
                                mEncOutBuffer);
                        if (nEncodeLen > 0) {
                            if (mbRTPType) {
                                int nMuxLen = mAudioCodec.muxAudioData(mEncOutBuffer,
                                        nEncodeLen, mMuxOutBuffer);
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(10,
                                            mMuxOutBuffer, nMuxLen);
                                }
                            }
                            else {
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(10,
                                            mEncOutBuffer, nEncodeLen);
                                }
                            }
                        }
                    }

                    // encode data with G722 basic profile
                    if (mbG722basic) {
                        int nEncodeLen = mAudioCodec.encodeAudioDataWithRef(mLeftAudioBuffer,
                                mPeriodInFrames, mRightAudioBuffer, mPeriodInFrames,
                                mEncOutBuffer);
                        if (nEncodeLen > 0) {
                            if (mbRTPType) {
                                int nMuxLen = mAudioCodec.muxAudioData(mEncOutBuffer,
                                        nEncodeLen, mMuxOutBuffer);
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(12,
                                            mMuxOutBuffer, nMuxLen);
                                }
                            }
                            else {
                                if (null != mDataCallBack) {
                                    mDataCallBack.onRecordDataCallBack(12,
                                            mEncOutBuffer, nEncodeLen);
                                }
                            }
                        }
                    }

                    // Removes the consumed slice from both channel buffers so any remainder starts
                    // at offset 0 on the next pass.
                    nLenL -= mPeriodInFrames;
                    if (nLenL <= 0) {
                        break;
                    }

                    System.arraycopy(mLeftAudioBuffer, mPeriodInFrames, mLeftAudioBuffer, 0, nLenL);
                    System.arraycopy(mRightAudioBuffer, mPeriodInFrames, mRightAudioBuffer, 0, nLenL);
                }
            }
        }
    }

    /**
     * Rejected only while recording. A type set in the stopped state is stored, but it is applied
     * only when startRecord next builds a recorder, which happens from the released state.
     */
    public int setAECType(int nAECType) {
        if (mRecordState == RECORD_STATUS_START) {
            return -2147483634;
        }

        mAECTYpe = nAECType;
        return 0;
    }

    /**
     * Registers the receiver of encoded, and possibly muxed, frames; closeRecord clears it again.
     */
    public void setAudioDataCallBack(RecordDataCallBack DataCallBack) {
        synchronized (AudioRecoder.this) {
            mDataCallBack = DataCallBack;
        }
    }

    /**
     * Configures capture. The first call after construction or stopRecord takes the sample rate
     * and maps any channel count other than 2 to mono. Every call also enables the codec named by
     * nCodecType, and unknown types are ignored. It must run before startRecord, otherwise no
     * encoder is opened and no encoded data flows.
     */
    public void setAudioPlayParam(AudioCodecParam pParam) {
        if (mbRecordParam == false) {
            mSampleRateInHz = pParam.nSampleRate;
            if (pParam.nChannel != 2) {
                mChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
                mChannelNum = 1;
            }
            else {
                mChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
                mChannelNum = 2;
            }
            mbRecordParam = true;
        }

        // These type numbers match the codec argument of encodeAudioData and the first argument of
        // the record callback.
        switch (pParam.nCodecType) {
        case 0:
            mbPCM = true;
            break;
        case 1:
            mbG711A = true;
            break;
        case 2:
            mbG711U = true;
            break;
        case 4:
            mbG726 = true;
            break;
        case 3:
            mbG722 = true;
            break;
        case 5:
            mbMPEG2 = true;
            break;
        case 6:
            mbAAC = true;
            break;
        case 9:
            mbOPUS = true;
            break;
        case 10:
            mbAACLD = true;
            break;
        case 12:
            mbG722basic = true;
            break;
        case 11:
            mbMP3 = true;
            break;
        default:
            break;
        }
    }

    /**
     * Allowed only before a recorder exists, since the source is fixed when AudioRecord is built.
     * IDs 0, 1 and 2 map to the default, microphone and camcorder sources, and any other ID
     * returns an error code. Has no effect when the AEC type is 0.
     */
    public int setMicroPhone(int nMicroPhoneID) {
        if (mRecordState != RECORD_STATUS_RELEASE) {
            return -2147483634;
        }

        switch (nMicroPhoneID) {
        case 0:
            mMic = MediaRecorder.AudioSource.DEFAULT;
            break;
        case 1:
            mMic = MediaRecorder.AudioSource.MIC;
            break;
        case 2:
            mMic = MediaRecorder.AudioSource.CAMCORDER;
            break;
        default:
            return -2147483645;
        }

        return 0;
    }

    /**
     * Takes effect on the next block, because onPeriodicNotification reads the flag for every
     * encoded frame.
     */
    public void setRTPType(boolean bRtpType) {
        mbRTPType = bRtpType;
    }

    public void setWriteFile(boolean bWriteFile) {
        mbDebug = bWriteFile;
    }

    /**
     * Same as setWriteFile, and also replaces the directory prefix; files already open keep their
     * old location.
     */
    public void setWriteFileEx(boolean bWriteFile, String strAddr) {
        mbDebug = bWriteFile;
        mAddr = strAddr;
    }

    /**
     * Starts capture. From the released state it sizes and builds the AudioRecord, attaches the
     * echo canceler for AEC type 0, computes buffers and the notification period, and registers
     * this object as listener; from the stopped state it reuses all of that and just restarts. It
     * then opens one encoder per enabled codec, primes with one read and moves to
     * RECORD_STATUS_START. Returns 0 or a negative code.
     */
    public int startRecord(int nFrameSize) {
        // A second start while recording returns the same code that setAECType and stopRecord
        // return when the state forbids the call.
        if (mRecordState == RECORD_STATUS_START) {
            return -2147483634;
        }

        int nResult;

        try {
            if (mRecordState == RECORD_STATUS_RELEASE)
            {
                mMinBufferSize = AudioRecord.getMinBufferSize(mSampleRateInHz,
                        mChannelConfig, AUDIO_FORMAT);
                mbSystemAEC = false;

                // AEC type 0 ignores mMic and records from the voice-communication source; its
                // session ID is stored for getSessionID and used to attach the platform echo
                // canceler.
                if (mAECTYpe == 0) {
                    mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                            mSampleRateInHz, mChannelConfig, AUDIO_FORMAT,
                            mMinBufferSize);
                    mID = mAudioRecorder.getAudioSessionId();

                    if (AcousticEchoCanceler.isAvailable())
                    {
                        mAec = AcousticEchoCanceler.create(mID);
                        if (mAec != null) {
                            // Only a successful enable counts as system AEC; in that case
                            // setIntercomType(0) is passed to the codec.
                            if (mAec.setEnabled(true) == AudioEffect.SUCCESS) {
                                mbSystemAEC = true;
                                if (mAudioCodec != null) {
                                    mAudioCodec.setIntercomType(0);
                                }
                            }
                            else {
                                mbSystemAEC = false;
                            }
                        }
                    }
                    else {
                        mbSystemAEC = false;
                    }
                }
                else {
                    mAudioRecorder = new AudioRecord(mMic, mSampleRateInHz,
                            mChannelConfig, AUDIO_FORMAT, mMinBufferSize);
                }

                // A recorder that failed to initialize is released along with any echo canceler
                // just created, and MIN_VALUE is returned.
                if (mAudioRecorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
                    releaseRecorder();
                    return Integer.MIN_VALUE;
                }

                // Sizes come from the rate and channel count as they stand now, so
                // setAudioPlayParam has to run first.
                initAudioFormat();

                // Stereo needs twice the bytes per block: at 8000 Hz the buffer goes from 320 to
                // 640 bytes, and mPeriodInFrames becomes 320, the bytes per channel.
                if (mChannelNum == 2) {
                    mBuffLen = mBuffLen * 2;
                    mPeriodInFrames = mBuffLen / 2;
                }
                mAudioBuffer = new byte[mBuffLen];

                if (mChannelNum == 2) {
                    mLeftAudioBuffer = new byte[mBuffLen / 2];
                    mRightAudioBuffer = new byte[mBuffLen / 2];
                }

                // AudioRecord counts the period in frames. At 8000 Hz, stereo 640 bytes is 160
                // frames of 4 bytes and mono 256 bytes is 128 frames of 2, so each notification
                // matches one full buffer.
                int notificationPeriod = (2 == mChannelNum)
                        ? mPeriodInFrames / 2
                        : mPeriodInFrames;

                // The listener and period are in place before startRecording, so the first period
                // already reaches onPeriodicNotification.
                mAudioRecorder.setRecordPositionUpdateListener(this);
                nResult = mAudioRecorder.setPositionNotificationPeriod(notificationPeriod);
                if (nResult < 0) {
                    releaseRecorder();
                    return Integer.MIN_VALUE;
                }
                mMuxOutBuffer = new byte[4096];
            }

            // From STOP this is the only step of the block above that runs again.
            mAudioRecorder.startRecording();
        }
        catch (Exception e) {
            // Any exception while building or starting, such as those AudioRecord throws on bad
            // parameters or state, releases the recorder and returns -2147483632.
            Log.e(TAG, "AudioRecord record exception: " + e.toString());
            releaseRecorder();
            return -2147483632;
        }

        // Reallocated on every start; 4096 bytes is the fixed output capacity for every codec
        // except PCM, which may grow it.
        mEncOutBuffer = new byte[4096];

        // Encoders open in this order while recording is already running; notifications are still
        // ignored because the state is not yet START. The first non-zero result is returned as is
        // after releasing the recorder.
        if (mbPCM) {
            nResult = mAudioCodec.openAudioEncoder(0);
            if (0 != nResult) {
                Log.e(TAG, "pcm openAudioEncoder ERR:" + nResult);
                releaseRecorder();
                return nResult;
            }
        }

        if (mbG711A) {
            nResult = mAudioCodec.openAudioEncoder(1);
            if (0 != nResult) {
                Log.e(TAG, "G711A openAudioEncoder ERR:" + nResult);
                releaseRecorder();
                return nResult;
            }
        }

        if (mbG711U) {
            nResult = mAudioCodec.openAudioEncoder(2);
            if (0 != nResult) {
                Log.e(TAG, "G711U openAudioEncoder ERR:" + nResult);
                releaseRecorder();
                return nResult;
            }
        }

        if (mbG722) {
            nResult = mAudioCodec.openAudioEncoder(3);
            if (0 != nResult) {
                Log.e(TAG, "G722 openAudioEncoder ERR:" + nResult);
                releaseRecorder();
                return nResult;
            }
        }

        if (mbG726) {
            nResult = mAudioCodec.openAudioEncoder(4);
            if (0 != nResult) {
                Log.e(TAG, "G726 openAudioEncoder ERR:" + nResult);
                releaseRecorder();
                return nResult;
            }
        }

        if (mbMPEG2) {
            nResult = mAudioCodec.openAudioEncoder(5);
            if (0 != nResult) {
                Log.e(TAG, "MPEG2 openAudioEncoder ERR:" + nResult);
                releaseRecorder();
                return nResult;
            }
        }

        if (mbAAC) {
            nResult = mAudioCodec.openAudioEncoder(6);
            if (0 != nResult) {
                Log.e(TAG, "AAC openAudioEncoder ERR:" + nResult);
                releaseRecorder();
                return nResult;
            }
        }

        if (mbOPUS) {
            nResult = mAudioCodec.openAudioEncoder(9);
            if (0 != nResult) {
                Log.e(TAG, "OPUS openAudioEncoder ERR:" + nResult);
                releaseRecorder();
                return nResult;
            }
        }

        if (mbAACLD) {
            nResult = mAudioCodec.openAudioEncoder(10);
            if (0 != nResult) {
                Log.e(TAG, "AACLD openAudioEncoder ERR:" + nResult);
                releaseRecorder();
                return nResult;
            }
        }

        if (mbG722basic) {
            nResult = mAudioCodec.openAudioEncoder(12);
            if (0 != nResult) {
                Log.e(TAG, "G722basic openAudioEncoder ERR:" + nResult);
                releaseRecorder();
                return nResult;
            }
        }

        if (mbMP3) {
            nResult = mAudioCodec.openAudioEncoder(11);
            if (0 != nResult) {
                Log.e(TAG, "MPR openAudioEncoder ERR:" + nResult);
                releaseRecorder();
                return nResult;
            }
        }

        // One blocking read before the state changes; the data is discarded, and only a negative
        // result counts as failure.
        nResult = mAudioRecorder.read(mAudioBuffer, 0, mAudioBuffer.length);
        if (nResult < 0) {
            releaseRecorder();
            return -2147483632;
        }

        // From here on, onPeriodicNotification processes blocks.
        mRecordState = RECORD_STATUS_START;

        // If the platform did not actually enter the recording state, the full close path runs and
        // -2147483632 is returned.
        if (mAudioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            closeRecord();
            return -2147483632;
        }

        return 0;
    }

    /**
     * De-interleaves 16-bit stereo PCM: bytes 0-1 of each 4-byte frame go to the left buffer and
     * bytes 2-3 to the right. Returns the bytes per channel: 640 input bytes give 160 frames and
     * 320 bytes in each output. Returns 0 for null or empty input or any sample size other than 16
     * bits. The destinations must hold nLenData / 2 bytes, and the length must be a multiple of 4.
     */
    public int stereo2mono(byte[] abSrcData, int nLenData, byte[] abDstLeftData,
                           byte[] abDstRightData, int sampleBits) {
        if (abSrcData == null || nLenData <= 0 || abDstLeftData == null
                || abDstRightData == null) {
            return 0;
        }

        int nLeftDataLenth = 0;
        int nRightDataLenth = 0;
        // 16 >> 3 = 2 bytes per sample; 8 or 24 bits give 1 or 3 and are refused.
        int nByPerSam = sampleBits >> 3;
        if (nByPerSam != 2)
        {
            Log.i(TAG, "stereo2mono: unsupport bits per sample:" + sampleBits);
            return 0;
        }

        // 2 << 1 = 4 bytes per stereo frame, the loop step.
        int nByteCnt = nByPerSam << 1;
        int i = 0;
        for (i = 0; i < nLenData; i += nByteCnt) {
            abDstLeftData[nLeftDataLenth++] = abSrcData[i];
            abDstLeftData[nLeftDataLenth++] = abSrcData[i + 1];
            abDstRightData[nRightDataLenth++] = abSrcData[i + 2];
            abDstRightData[nRightDataLenth++] = abSrcData[i + 3];
        }

        // When the length is a multiple of 4, the left count equals half the input, so both
        // returns give the same value.
        nLenData = nLenData / 2;
        if (nLeftDataLenth == nLenData) {
            return nLenData;
        }

        return nLeftDataLenth;
    }

    /**
     * Pauses capture without releasing: stops the recorder, closes all encoders, clears the codec
     * flags and the format latch, and moves to RECORD_STATUS_STOP. A later startRecord reuses the
     * recorder but needs setAudioPlayParam again to enable codecs. Returns an error code when not
     * recording.
     */
    public int stopRecord() {
        synchronized (AudioRecoder.this) {
            if (mRecordState != RECORD_STATUS_START) {
                return -2147483634;
            }
            if (mAudioRecorder != null) {
                mAudioRecorder.stop();
            }
            if (mAudioCodec != null) {
                mAudioCodec.closeAudioEncoder();
            }

            // All of this runs under the lock, so no block is encoded between closing the encoders
            // and leaving START.
            mRecordState = RECORD_STATUS_STOP;
            mbRecordParam = false;
            mbPCM = false;
            mbG711A = false;
            mbG711U = false;
            mbG722 = false;
            mbG726 = false;
            mbMPEG2 = false;
            mbAAC = false;
            mbOPUS = false;
            mbAACLD = false;
            mbG722basic = false;
            mbMP3 = false;
        }
        return 0;
    }

    /**
     * Receives raw mono blocks, or the left channel of stereo blocks, before encoding; it stays
     * registered across closeRecord.
     */
    public void setAudioDataCallBack(CaptureDataCallBack CapDataCallBack) {
        synchronized (AudioRecoder.this) {
            mCapDataCallBack = CapDataCallBack;
        }
    }

    /**
     * Receives the right channel of stereo blocks only; the mono path never calls it.
     */
    public void setAudioDataCallBack(CaptureDataCallBackEx CapDataCallBackEx) {
        synchronized (AudioRecoder.this) {
            mCapDataCallBackEx = CapDataCallBackEx;
        }
    }

    /**
     * Sets the static mix callback used by mixAudio and rtpAudio; because the field is static, the
     * change is seen by every instance.
     */
    public void setAudioDataCallBack(AMerDataCallBack AMerDataCallBack) {
        synchronized (AudioRecoder.this) {
            mAMerDataCallBack = AMerDataCallBack;
        }
    }
}
