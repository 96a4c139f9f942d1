/*
 * Screen frames reach an H.264 MediaCodec encoder through its input Surface, and the encoded
 * output goes to a callback as byte arrays. The constructor starts a handler thread. init stores
 * fps and bit rate, sizes the output array, and configures the codec and its input surface.
 * initSurfaceStrategy then hands this encoder to an IEncoderStrategy to set up the virtual
 * display, and only after that starts the codec. recordVirtualDisplay drains one output buffer per
 * call into a reused array. setRecorderRes rebuilds the codec for a new size, and release tears
 * everything down.
 */
package com.evrebex.maxhub.screensharesdk.mirror.framecontrol;

import android.annotation.SuppressLint;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.common.utils.SystemUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 维護一个videoEncoder
 */
public class VideoEncoder {

    private static final String TAG = "VideoEncoder";

    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC; // H.264 Advanced Video
    /**
     * Value is in microseconds, so each dequeueOutputBuffer call waits at most 10 ms for output.
     */
    private static final int TIMEOUT_US = 10000;

    /**
     * Its looper backs mHandler, which the first createVirtualDisplay overload passes for display
     * callbacks; releaseMediaCodec quits it.
     */
    HandlerThread mHandlerThread;
    private volatile MediaProjection mMediaProjection;
    private Handler mHandler;
    private MediaCodec mMediaCodec;

    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    /**
     * Makes sure the "encode success" line is logged once, for the first output buffer that is not
     * codec config.
     */
    private AtomicBoolean mIsFirst = new AtomicBoolean(true);

    private Surface mSurface;
    private int mEncoderWidth;
    private int mEncoderHeight;
    private volatile int mFps;
    private volatile int mBitRate;

    /**
     * KEY_I_FRAME_INTERVAL is in seconds, so the encoder is asked for a key frame every 10 seconds
     * unless sendKeyFrame forces one.
     */
    private static final int IFRAME_INTERVAL = 10;
    private VirtualDisplay mVirtualDisplay;
    /**
     * This one array is reused and handed to every callback, so each new output overwrites the
     * previous frame's bytes. It holds width*height*1.5 bytes, e.g. 1280x720 gives 1,382,400.
     */
    private byte[] mOutData;
    private int mDataSize;

    private IEncoderStrategy mEncoderStrategy;


    public VideoEncoder(MediaProjection mediaProjection) {
        mMediaProjection = mediaProjection;
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.setName(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public interface OnVideoEncodeCallBack {

        /**
         * encoder parameters fail.
         */
        void onPrepareEncoderFail(String error_msg);

        /**
         * encoded video data available
         */
        void onEncodeVideoData(byte[] data, int dataSize, long timestamp);
    }

    private OnVideoEncodeCallBack mOnScreenCallBack;

    /**
     * @param width   Catprue Screen Width
     * @param height  Catprue Screen height
     * @param fps     Catprue Fps
     * @param bitRate Encoder BitRate
     */
    public void init(int width, int height, int fps, int bitRate) {
        // These must be set before prepareEncoder, which copies them into the MediaFormat.
        mFps = fps;
        mBitRate = bitRate;
        //赋值输出数据的Byte数组,mEncoderWidth * mEncoderHeight * 1.5就可以保存一帧的图片数据
        mOutData = new byte[(int) (width * height * 1.5)];
        // Failures are not rethrown; they only reach the callback, so setOnScreenCallBack has to
        // be called before init for the caller to hear of them.
        try {
            prepareEncoder(width, height);
        } catch (Exception e) {
            onPrepareEncoderFail(e.toString());
            RLog.e(TAG, "init encoder error: " + width + ", " + height + e);
        }
    }

    /**
     * Needs a configured codec from init or setRecorderRes, because start is only valid after
     * configure. This is the only place the codec is started.
     */
    public void initSurfaceStrategy(int fps, IEncoderStrategy encoderStrategy) {
        mEncoderStrategy = encoderStrategy;
        mEncoderStrategy.initVirtualDisplay(VideoEncoder.this);
        mEncoderStrategy.setFrameRate(fps);
        //必须在 mediacodec configure 之后执行，不然会报 IllegalStateException
        mMediaCodec.start();
    }

    public void setOnScreenCallBack(OnVideoEncodeCallBack screenRecordCallBack) {
        this.mOnScreenCallBack = screenRecordCallBack;
    }

    private void onPrepareEncoderFail(String error_msg) {

        if (mOnScreenCallBack != null) {
            mOnScreenCallBack.onPrepareEncoderFail(error_msg);
        }
    }

    public int getEncoderWidth() {
        return mEncoderWidth;
    }

    public int getEncoderHeight() {
        return mEncoderHeight;
    }

    public Surface getInputSurface() {
        return mSurface;
    }

    /**
     * COLOR_FormatSurface means input arrives through createInputSurface, not through input
     * buffers. That call is valid only between configure and start. An existing codec is reused,
     * so after setRecorderRes its reset lets configure run again.
     */
    private void prepareEncoder(int width, int height) throws Exception {
        RLog.i(TAG, "prepareEncoder: " + width + ", " + height + ", " + SystemUtil.getRecentScreenWidth()
                + ", " + SystemUtil.getRecentScreenHeight());
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, mFps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        //MediaCodec对应输出了Surface
        if (mMediaCodec == null) {
            mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        }
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mSurface = mMediaCodec.createInputSurface();
        // we don't need to config anything else here


        mEncoderWidth = width;
        mEncoderHeight = height;
    }


    @SuppressLint("WrongConstant")
    public void recordVirtualDisplay() {
        // -1 equals MediaCodec.INFO_TRY_AGAIN_LATER, so with no codec this call just sleeps 10 ms.
        // Other negative codes, such as format changed, fall through with no action.
        int outputBufferIndex = -1;
        if (mMediaCodec != null) {
            outputBufferIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);

        }
        if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (outputBufferIndex >= 0) {
            // Bytes are copied into mOutData and delivered before the buffer goes back to the
            // codec, so the callback's data stays valid after the release.
            encodeToVideoTrack(outputBufferIndex);
            if (mMediaCodec != null) {
                try {
                    mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                } catch (Exception e) {
                    RLog.e(TAG, "release error");
                    e.printStackTrace();
                }
            }
        }
    }

    public void recordScreenData() {
        if (mEncoderStrategy != null) {
            mEncoderStrategy.recordVirtualDisplay();
        }
    }

    /**
     * 强制生成关键帧
     */
    public void sendKeyFrame() {
        RLog.i(TAG, "onSendKeyFrame:");
        Bundle param = new Bundle();
        // The value is ignored; the key alone asks the codec to make its next output frame a sync
        // frame.
        param.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
        mMediaCodec.setParameters(param);
    }

    public void resumeRecording() {
        try {
            // An IllegalStateException, e.g. from a codec that was not started, is logged and
            // swallowed.
            mMediaCodec.flush();
        } catch (IllegalStateException e) {
            RLog.e(TAG, "media codec flush error", e);
            e.printStackTrace();
        }
    }


    private void encodeToVideoTrack(int index) {
        ByteBuffer encodedData = mMediaCodec.getOutputBuffer(index);
        mDataSize = mBufferInfo.size;
        // Copies size bytes from the buffer's current position. The copy must fit in mOutData,
        // which is sized for the current resolution.
        encodedData.get(mOutData, 0, mDataSize);
        // Delivery happens before the flag check, so SPS/PPS config buffers also reach the
        // callback as ordinary data.
        onEncodeVideoData();

        // adjust the ByteBuffer values to match BufferInfo (not needed?)
        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // The codec config data was already delivered above.
            // Ignore it.
            mBufferInfo.size = 0;
            // Clearing the reference skips the position/limit step below for config buffers; their
            // bytes have already been delivered.
            encodedData = null;
            RLog.i(TAG, "get sps & pps success");
        }
        if (encodedData != null) {
            encodedData.position(mBufferInfo.offset);
            encodedData.limit(mBufferInfo.offset + mBufferInfo.size);
            if (mIsFirst.get()) {
                mIsFirst.set(false);
                RLog.i(TAG, "encode success: " + mDataSize);
            }
        }
    }

    private void onEncodeVideoData() {
        if (mOnScreenCallBack != null) {
            // The timestamp is the delivery time from System.nanoTime converted to microseconds,
            // not the codec's presentationTimeUs.
            mOnScreenCallBack.onEncodeVideoData(mOutData, mDataSize, System.nanoTime() / 1000L);
        }
    }

    /**
     * 资源释放
     */
    public void release() {
        // The strategy is released before the codec, display, surface and handler thread.
        if (mEncoderStrategy != null) {
            mEncoderStrategy.release();
        }
        releaseMediaCodec();
    }

    private void releaseMediaCodec() {
        if (mMediaCodec != null) {
            tryToStopMediacodec();
        }
        // This is only set by the createVirtualDisplay overloads.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
        }
    }

    /**
     * If stop throws, release is skipped and mMediaCodec stays non-null.
     */
    private void tryToStopMediacodec() {
        try {
            mMediaCodec.stop();
            mMediaCodec.release();
            mMediaCodec = null;
        } catch (IllegalStateException e) {
            RLog.e(TAG, "stop mediacodec error: " + e);
        }
    }

    /**
     * Renders the projection straight into the encoder's input surface, so prepareEncoder must
     * already have created mSurface. Display callbacks run on mHandler's thread.
     */
    public void createVirtualDisplay(int width, int height) {
        if (mMediaProjection == null) {
            RLog.d(TAG, "createVirtualDisplay fail,mMediaProjection == null");
            return;
        }
        mVirtualDisplay = mMediaProjection.createVirtualDisplay(
                TAG,
                width, height, SystemUtil.getDeviceDpi(),
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mSurface, null, mHandler);
    }

    /**
     * Here the display feeds the render's decode surface rather than the encoder. An existing
     * display is kept and only switched to the new surface and resized.
     */
    public void createVirtualDisplay(GlVideoRender render, int width, int height) {
        if (mMediaProjection == null) {
            RLog.d(TAG, "createVirtualDisplay fail,mMediaProjection == null");
            return;
        }
        if (mVirtualDisplay == null) {
            mVirtualDisplay = mMediaProjection.createVirtualDisplay(
                    "screen",
                    width, height, SystemUtil.getDeviceDpi(),
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    render.getDecodeSurface(), null, null);
            RLog.d(TAG, "createVirtualDisplay, VirtualDisplayID:" + mVirtualDisplay.getDisplay().getDisplayId());
        } else {
            RLog.d(TAG, "Use exist displayID, VirtualDisplayID:" + mVirtualDisplay.getDisplay().getDisplayId());
            mVirtualDisplay.setSurface(render.getDecodeSurface());
            mVirtualDisplay.resize(width, height, SystemUtil.getDeviceDpi());
        }
    }


    /**
     * reset returns the codec to its uninitialized state, and prepareEncoder configures it again.
     * The codec is left unstarted and with no strategy, so initSurfaceStrategy must be called
     * again before frames flow.
     */
    public void setRecorderRes(int width, int height, int fps, int bitRate) {
        RLog.d(TAG, "setRecorderRes,width：" + width + ", height: " + height);
        mFps = fps;
        mBitRate = bitRate;
        if (mEncoderStrategy != null) {
            mEncoderStrategy.release();
            mEncoderStrategy = null;
        }
        if (mMediaCodec != null) {
            mMediaCodec.reset();
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mOutData = new byte[(int) (width * height * 1.5)];
        try {
            prepareEncoder(width, height);
        } catch (Exception e) {
            onPrepareEncoderFail(e.toString());
            RLog.e(TAG, "init encoder error: " + width + ", " + height + e);
        }
    }

    /**
     * This assumes a strategy is set; after setRecorderRes it is null until initSurfaceStrategy
     * runs again.
     */
    public void setFrameRate(int frameRate) {
        mEncoderStrategy.setFrameRate(frameRate);
    }

}
