/*
 * Decodes H.264 frames into a Surface through a hardware MediaCodec and tracks the codec's
 * lifecycle in mState. start posts configuration at a fixed 1280x720. Once the codec is executing,
 * each addVideoFrame call copies one frame into a free input buffer, and a codec failure on that
 * path posts a reset that reconfigures the same codec. Output buffers are drawn to the surface or
 * dropped depending on the render flag. The gap between the last input and the last output is
 * checked to report a stalled stream. stop and release set mState at once on the calling thread,
 * so a caller blocked in addVideoFrame stops waiting before the handler does the codec work.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.evrebex.maxhub.screensharesdk.common.utils.RLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Runs MediaCodec in asynchronous mode. The codec callback queues free input indices, and
 * addVideoFrame takes them on the caller's thread. Configure, the reset after a failed frame, stop
 * and release are posted to a Handler on the main looper, so they run one at a time.
 */
public class AsyncVideoHwDecoder extends AbsVideoHwDecoder {
    private static final String TAG = "AsyncVideoHWDecoder";
    private static final String MIME_H264 = "video/avc";

    /**
     * UNINITIALIZED until configureDecoder succeeds, then CONFIGURED, then EXECUTING after
     * start(). STOPPED and RELEASED end feeding.
     */
    private static final int STATE_UNINITIALIZED = 0x01;
    private static final int STATE_CONFIGURED = 0x02;
    private static final int STATE_EXECUTING = 0x03;
    private static final int STATE_STOPPED = 0x04;
    private static final int STATE_RELEASED = 0x05;

    /**
     * Handler message codes. Each public entry point removes pending messages of its own code
     * before sending, so at most one message of each kind waits in the queue.
     */
    private static final int WHAT_CONFIG_START = 2;
    private static final int WHAT_STOP = 3;
    private static final int WHAT_RELEASE = 4;
    private static final int WHAT_RESET = 5;
    private static final int WHAT_PAUSE_RENDER = 257;
    private static final int WHAT_RESUME_RENDER = 258;

    MediaCodec mH264Decoder;
    /**
     * Volatile because it is written on the handler thread and by stop and release on the caller's
     * thread, and read by addVideoFrame and by the codec callback thread.
     */
    volatile int mState = STATE_UNINITIALIZED;

    /**
     * Passed to releaseOutputBuffer: true draws each decoded frame to the surface, false discards
     * it while decoding goes on.
     */
    boolean mIsNeedRender = true;
    /**
     * Both values are elapsedRealtime milliseconds. Starting the output time at Long.MAX_VALUE
     * makes the feed-minus-output gap negative, so no stall is reported before the first output
     * frame.
     */
    long mLastFeedInputBufferTime = 0L, mLastOutputFrameTime = Long.MAX_VALUE;
    BlockingDeque<Integer> mInputBufferIndexQueue;
    private volatile Handler mHandler;
    private boolean mIsSpsCome = false;
    private Surface mSurface;

    private MediaCodec.Callback codecCallback = new MediaCodec.Callback() {
        // The same callback object is registered on every configure, so onFirstFrameCome fires
        // once per decoder instance, not once per reset.
        private boolean isFirstFrameCome = false;

        @Override
        public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
            stopAndRelease();
        }

        @Override
        public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
            if (isDebug()) {
                Log.d(TAG, mUserId + "-->onInputBufferAvailable: index=" + index);
            }

            // Indices are queued only while executing; any that arrive in another state are not
            // kept.
            if (mState != STATE_EXECUTING) { //判断状态
                return;
            }
            // The stall check runs on every free input buffer, using the times set by
            // feedInputBuffer and onOutputBufferAvailable.
            checkDecodingStatus();
            mInputBufferIndexQueue.add(index);

        }

        @Override
        public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
            if (isDebug()) {
                String threadName = Thread.currentThread().getName();
                Log.d(TAG, ">>" + threadName + "<<" + mUserId + "-->onOutputBufferAvailable: index=" + index + ", BufferInfo=" + info.toString());
            }
            if (info != null) {
                // End of stream moves the decoder to STOPPED through stop(), which also ends any
                // addVideoFrame wait. The buffer below is still released.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    stop();
                }
            }
            if (!isFirstFrameCome) {
                onFirstFrameCome();
                isFirstFrameCome = true;
            }

            if (mH264Decoder != null) {
                try {
                    // Marks output progress for checkDecodingStatus.
                    mLastOutputFrameTime = SystemClock.elapsedRealtime();
                    mH264Decoder.releaseOutputBuffer(index, mIsNeedRender);
                } catch (IllegalStateException e) {
                    Log.d(TAG, "onInputBufferAvailable: IllegalStateException-->State=" + mState + " when release output buffer");
                    stopAndRelease();
                }

            }

        }

        @Override
        public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
            if (isDebug()) {
                Log.d(TAG, mUserId + "-->onOutputFormatChanged: format=" + format.toString());
            }
            onFormatChanged(format);
        }

        private void stopAndRelease() {
        }

        // Reports a possible input-stream fault when input has been fed more than 3000 ms past the
        // last output. It then moves the output time 20000 ms beyond the last feed so the report
        // is not repeated on every buffer. Example: a feed at 10000 and an output at 6000 give a
        // gap of 4000, so it reports and sets the output time to 30000; the next report needs a
        // feed after 33000 with no output in between.
        private void checkDecodingStatus() {
            if (mLastFeedInputBufferTime - mLastOutputFrameTime > 3000L) {
                onInputStreamMayErr();
                mLastOutputFrameTime = mLastFeedInputBufferTime + 20000L;
            }
        }
    };

    private Handler.Callback mEventCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the main looper, so configuration, reset, stop and release never overlap one
            // another.
            switch (msg.what) {
                case WHAT_CONFIG_START:
                    configAndStart();
                    break;
                case WHAT_RESET:
                    onDecoderOccurException();
                    break;
                case WHAT_STOP:
                    stopDecoder();
                    break;
                case WHAT_RESUME_RENDER:
                    setRender(true);
                    break;
                case WHAT_PAUSE_RENDER:
                    setRender(false);
                    break;
                case WHAT_RELEASE:
                    // The codec is stopped before release(). releaseDecoder nulls the field, so
                    // later stop or configure calls find no codec.
                    stopDecoder();
                    releaseDecoder();
                    releaseResource();
                    quitLooper();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    final void configAndStart() {
        mIsSpsCome = false;
        // The codec reports the stream's real output format later through onOutputFormatChanged.
        if (configureDecoder(mSurface, 1280, 720)) {
            try {
                // The listener is told before start(). If start() throws, the error is logged and
                // the state set to STOPPED, so addVideoFrame does not wait for input buffers that
                // never come.
                if (mOnDecoderPreparedListener != null) {
                    mOnDecoderPreparedListener.onDecoderPrepared();
                }
                startDecoder();
            } catch (MediaCodec.CodecException e) {
                Log.e(TAG, mUserId + "-->configAndStart: ", e);
                mState = STATE_STOPPED;
            }
        } else {
            Log.e(TAG, mUserId + "-->prepare: STATIC configure failed");
        }
    }

    @SuppressLint("WrongConstant")
    private boolean configureDecoder(Surface surface, int width, int height) {
        Log.i(TAG, mUserId + "-->configureDecoder: Config decoder manually:with=" + width + "height=" + height);

        // Only an uninitialized codec may be configured. A second configure, or any configure
        // after stop or release, returns false.
        if (mState != STATE_UNINITIALIZED) {
            return false;
        }

        if (surface == null || !surface.isValid()) {
            return false;
        }

        if (width < 1 || height < 1) {
            return false;
        }

        try {
            // A codec that reset() returned to uninitialized, or that failed to configure, is
            // configured again rather than replaced, so it is never left unreleased.
            if (mH264Decoder == null) {
                mH264Decoder = MediaCodec.createDecoderByType(MIME_H264);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MIME_H264);
        format.setInteger(MediaFormat.KEY_WIDTH, width);
        format.setInteger(MediaFormat.KEY_HEIGHT, height);
        // KEY_PRIORITY 0 asks for realtime priority. KEY_MAX_INPUT_SIZE requests input buffers of
        // at least 1 MiB; frames longer than the actual capacity are rejected in feedInputBuffer.
        format.setInteger(MediaFormat.KEY_PRIORITY, 0);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 1024);
        format.setInteger("rk-immediate-out", 1);
        boolean success = false;

        int cfgTryCount = 0;
        // Up to five attempts, 20 ms apart, and an interrupt during the sleep resets the count so
        // the attempts start over. After five failures the post-increment leaves cfgTryCount at 6
        // in the log below; success on the first try logs 1.
        while (!success && cfgTryCount++ < 5) {
            try {
                mH264Decoder.configure(format, surface, null, 0);
                success = true;
            } catch (Exception e) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                    cfgTryCount = 0;
                }

                RLog.i(TAG, "configure fail " + e.toString());
            }
        }
        RLog.i(TAG, mUserId + "-->configureDecoder: cfg try count == " + cfgTryCount);

        if (!success) {
            return false;
        }

        mH264Decoder.setCallback(codecCallback);
        mState = STATE_CONFIGURED;
        return true;
    }

    /**
     * Returns false without queuing anything for a negative index, a null frame, or a frame longer
     * than the buffer capacity; addVideoFrame then puts the index back and drops the frame. An
     * IllegalStateException from the codec calls goes to addVideoFrame, which posts a reset.
     */
    private boolean feedInputBuffer(int index, VideoFrame videoFrame) throws IllegalStateException {
        if (isDebug()) {
            Log.d(TAG, mUserId + "-->feedInputBuffer: index=" + index);
        }

        if (index < 0) {
            return false;
        }

        if (videoFrame == null) {
            if (isDebug()) {
                Log.e(TAG, mUserId + "-->feedInputBuffer: videoFrame is null");
            }
            return false;
        }

        ByteBuffer buffer = mH264Decoder.getInputBuffer(index);
        if (videoFrame.getLength() > buffer.capacity()) {
            Log.e(TAG, mUserId + "-->feedInputBuffer: Buffer is too small to copy a frame. buffer.capacity=" + buffer.capacity() + ", videoFrame.getLength=" + videoFrame.getLength());
            return false;
        }

        int copiedFrameLength = fillFrameToBuf(videoFrame, buffer);
        long timestamp = videoFrame.getTimeStamp();
        // Each frame is queued as one buffer at offset 0 with no flags, and its own timestamp
        // becomes the presentation time.
        mH264Decoder.queueInputBuffer(index, 0, copiedFrameLength, timestamp, 0);
        if (isDebug()) {
            Log.d(TAG, mUserId + "-->feedInputBuffer: Feed decoder buffer(" + index + ") width length-->" + videoFrame.getLength() + " ,Data-->" + ByteUtils.byteArrayToStr(videoFrame.getData(), 24));
        }
        // Set only after a successful queue; read by checkDecodingStatus.
        mLastFeedInputBufferTime = SystemClock.elapsedRealtime();

        return true;
    }

    private int fillFrameToBuf(VideoFrame videoFrame, ByteBuffer buffer) {
        // Copies at most the buffer's remaining bytes, and the returned count is the size passed
        // to queueInputBuffer.
        int copiedFrameLength = Math.min(videoFrame.getLength(), buffer.remaining());
        buffer.put(videoFrame.getData(), 0, copiedFrameLength);
        return copiedFrameLength;
    }

    /**
     * Names the state for logs. A value outside the five constants gives "UnKnow".
     */
    private String getStatusStr() {
        String ret = "UnKnow";

        switch (mState) {
            case STATE_UNINITIALIZED:
                ret = "Uninitialized";
                break;
            case STATE_CONFIGURED:
                ret = "Configured";
                break;
            case STATE_EXECUTING:
                ret = "Executing";
                break;
            case STATE_STOPPED:
                ret = "Stopped";
                break;
            case STATE_RELEASED:
                ret = "Released";
                break;
            default:
                break;
        }
        return ret;
    }

    private void initHandler() {
        // Bound to the main looper, so handler work runs on the main thread whichever thread calls
        // the public methods.
        mHandler = new Handler(Looper.getMainLooper(), mEventCallback);
    }

    final boolean isDebug() {
        return true;
    }

    private void onDecoderOccurException() {
        // reset() returns the codec to the uninitialized state, and the matching mState lets
        // configureDecoder pass its guard. This runs on the handler; a decoder stopped or released
        // since the frame failed stays so.
        if (mState == STATE_STOPPED || mState == STATE_RELEASED) {
            return;
        }
        mH264Decoder.reset();
        // The indices still queued were the old codec's buffers, not the reconfigured one's.
        mInputBufferIndexQueue.clear();
        mState = STATE_UNINITIALIZED;
        configAndStart();
    }

    final void printIllegalStatusLog(String funcName) {
        Log.d(TAG, mUserId + "-->" + funcName + "<--Illegal Operation: status now is " + getStatusStr());
    }

    final void quitLooper() {
        Log.d(TAG, mUserId + "-->quitLooper()");
        // Quits the handler's looper only when called off the main thread, so the main looper is
        // not quit.
        if (!Looper.myLooper().equals(Looper.getMainLooper())) {
            mHandler.getLooper().quitSafely();
        }
    }

    final void releaseDecoder() {
        Log.i(TAG, mUserId + "-->releaseDecoder()");
        if (mH264Decoder != null) {
            mH264Decoder.release();
            Log.d(TAG, mUserId + "-->releaseDecoder:  mH264Decoder now is released");
            mH264Decoder = null;
        }
        // The state becomes RELEASED even when there was no codec, which keeps configureDecoder's
        // guard from passing again.
        mState = STATE_RELEASED;
    }

    final void releaseResource() {
        Log.d(TAG, mUserId + "-->releaseResource()");
    }

    final void setRender(boolean isNeedRender) {
        mIsNeedRender = isNeedRender;
    }

    private void startDecoder() {
        Log.i(TAG, mUserId + "-->startDecoder: ");
        mH264Decoder.start();
        mState = STATE_EXECUTING;
    }

    final void stopDecoder() {
        Log.i(TAG, mUserId + "-->stopDecoder: ");
        mIsSpsCome = false;
        // A codec never created, or already released, has nothing to stop.
        if (mH264Decoder == null) {
            return;
        }
        try {
            mH264Decoder.stop();
            // STOPPED is set only after stop() returns; if it throws, mState keeps its old value.
            mState = STATE_STOPPED;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler and queue are created here rather than in start, so the public methods may be
     * called before start.
     */
    public AsyncVideoHwDecoder() {
        initHandler();
        mInputBufferIndexQueue = new LinkedBlockingDeque<>();
    }

    @Override
    public void addVideoFrame(VideoFrame videoFrame) {

        if (videoFrame == null) {
            return;
        }
        try {
            // Waits while mState is neither STOPPED, RELEASED nor UNINITIALIZED. Polling 100 ms at
            // a time lets a state change from another thread end the wait within about 100 ms. In
            // CONFIGURED no index is queued yet, so the caller keeps waiting until the codec
            // starts or the state changes.
            while (mState != STATE_STOPPED && mState != STATE_RELEASED && mState != STATE_UNINITIALIZED) {
                Integer index = mInputBufferIndexQueue.poll(100, TimeUnit.MILLISECONDS);
                if (index != null && index >= 0) {
                    // Each frame uses at most one index. A rejected frame is dropped and its index
                    // returned for the next frame.
                    if (!feedInputBuffer(index, videoFrame)) {
                        mInputBufferIndexQueue.add(index);
                    }
                    return;
                }
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
            // Removing any pending reset first keeps repeated failures from queuing several
            // resets.
            mHandler.removeMessages(WHAT_RESET);
            mHandler.sendEmptyMessage(WHAT_RESET);
        } catch (InterruptedException e) {
            // An interrupt drops the current frame.
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void initWithSurface(Surface surface) {
        // Only stored here; configAndStart reads it on the handler, so this must come before
        // start.
        mSurface = surface;
    }

    @Override
    public void pauseRender() {
        Log.d(TAG, mUserId + "-->pauseRender()");
        mHandler.removeMessages(WHAT_PAUSE_RENDER);
        mHandler.sendEmptyMessage(WHAT_PAUSE_RENDER);
    }

    @Override
    public void release() {
        Log.d(TAG, mUserId + "-->release()");
        // Set before posting so that addVideoFrame and the codec callback stop at once, ahead of
        // the handler's teardown.
        mState = STATE_RELEASED;
        mHandler.removeMessages(WHAT_RELEASE);
        mHandler.sendEmptyMessage(WHAT_RELEASE);

    }

    @Override
    public void resumeRender() {
        Log.d(TAG, mUserId + "-->resumeRender()");
        mHandler.removeMessages(WHAT_RESUME_RENDER);
        mHandler.sendEmptyMessage(WHAT_RESUME_RENDER);
    }

    @Override
    public void start(OnDecoderPreparedListener listener) {
        Log.d(TAG, mUserId + "-->start()");
        // Stored before posting, because configAndStart reads it on the handler.
        mOnDecoderPreparedListener = listener;
        mHandler.removeMessages(WHAT_CONFIG_START);
        mHandler.sendEmptyMessage(WHAT_CONFIG_START);
    }

    @Override
    public void stop() {
        Log.d(TAG, mUserId + "-->stop()");
        // Set before posting for the same reason as in release: any waiting addVideoFrame returns
        // without waiting for the handler.
        mState = STATE_STOPPED;
        mHandler.removeMessages(WHAT_STOP);
        mHandler.sendEmptyMessage(WHAT_STOP);
    }
}
