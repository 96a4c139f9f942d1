/*
 * Runs a capture loop on its own thread that keeps asking a VideoEncoder, built over a
 * MediaProjection, to encode screen data. Encoded packets come back through onEncodeVideoData,
 * which can first append them to a file and then hands them to the ClientManager's mirror data
 * sender. Other threads steer the loop through atomic quit, pause and record-to-file flags that it
 * polls. Size, frame rate and bit rate can be replaced at runtime by reapplying them to the
 * encoder with a fresh FrameControlStrategy. Backlog feedback lowers the encoder's frame rate in
 * steps, and an encoder prepare failure releases the encoder and stops the whole mirror.
 */
package com.evrebex.maxhub.screensharesdk.mirror;

import android.media.projection.MediaProjection;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.codec.Resolution;
import com.evrebex.maxhub.screensharesdk.common.utils.FileUtils;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.mirror.framecontrol.FrameControlStrategy;
import com.evrebex.maxhub.screensharesdk.mirror.framecontrol.VideoEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 采集宿主机屏幕数据线程，编码发送给Client
 **/
class ScreenRecorder extends Thread implements VideoEncoder.OnVideoEncodeCallBack {
    /**
     * Backlog thresholds, tested from the highest down in onBufferCountFeedback: 8 or more
     * buffered frames give a tenth of mFps, 5 or more a fifth, 2 or more a third.
     */
    private static final int HIGH_DELAY_COUNT = 8;
    private static final int MEDIUM_DELAY_COUNT = 5;
    private static final int LOW_DELAY_COUNT = 2;
    /**
     * Limit on consecutive recordScreenData failures; because the test is strictly greater than,
     * the sixth failure in a row ends the loop.
     */
    private static final int MAX_RECORD_VIRTUAL_DISPLAY_ERROR_TIMES = 5;
    private static final String TAG = "ScreenRecorder";
    private VideoEncoder mVideoEncoder;

    /**
     * Set only by stopThreadAndWaitForRelease; run checks it before each pass, so the thread ends
     * after the current recordScreenData call returns.
     */
    private AtomicBoolean mIsQuit = new AtomicBoolean(false);
    private AtomicBoolean mIsPause = new AtomicBoolean(false);
    private AtomicBoolean mIsRecordVideo = new AtomicBoolean(false);
    private String mRecordVideoPath = "";
    private volatile int recordVirtualDisplayErrorTimes = 0;
    private Resolution mRecorderRes;
    /**
     * Volatile so that a rate written by setRecorderRes on a caller thread is seen by whichever
     * thread later runs onBufferCountFeedback.
     */
    private volatile int mFps;
    private volatile int mBitRate;

    public ScreenRecorder(MediaProjection projection, int width, int height, int frameRate, int bitRate) {
        mFps = frameRate;
        mBitRate = bitRate;
        mRecorderRes = new Resolution(width, height);
        RLog.d(TAG, "acquireWidth " + width + " acquireHeight " + height + ", fps: " + frameRate + ", bitrate: " + bitRate);
        RLog.d(TAG, "actualWidth " + mRecorderRes.getWidth() + " actualHeight " + mRecorderRes.getHeight());

        // The callback is attached before init, and the surface strategy is set up after init with
        // the same mFps; the encoder gets the Resolution's getWidth/getHeight rather than the raw
        // arguments.
        mVideoEncoder = new VideoEncoder(projection);
        mVideoEncoder.setOnScreenCallBack(this);
        mVideoEncoder.init(mRecorderRes.getWidth(), mRecorderRes.getHeight(), mFps, mBitRate);
        mVideoEncoder.initSurfaceStrategy(mFps, new FrameControlStrategy());
    }

    /**
     * Appends one encoded packet to the file, opening and closing the stream on every call. Create
     * failures return silently; open and write failures are logged.
     */
    private void recordVideo(byte[] data, int len, String videoPath) {
        // If the helper did not leave a file in place, createNewFile is tried again below, and a
        // false result drops this packet without any log.
        FileUtils.createOrExistsFile(videoPath);
        File file = new File(videoPath);
        FileOutputStream stream = null;
        try {
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return;
                }
            }
            // Append mode keeps packets in arrival order in one file; the stream is opened and
            // closed again for every packet.
            stream = new FileOutputStream(file, true);
            stream.write(data, 0, len);
        } catch (IOException e) {
            StringBuilder msg = new StringBuilder();
            msg.append("Failed to create/write fisle-->");
            msg.append(file.getName());
            RLog.e(TAG, msg.toString() + ", " + e.getMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    public Resolution getRecorderRes() {
        // The 720x1280 fallback is used only while mRecorderRes is null; otherwise the current
        // instance is returned, which setRecorderRes replaces.
        if (mRecorderRes == null) {
            return new Resolution(720, 1280);
        }
        return mRecorderRes;
    }

    /**
     * 接收MediaCodec的Buffer Size返回，调整setFrameRate动态控制帧率
     * @param bufferCount 缓存帧数
     */
    public void onBufferCountFeedback(int bufferCount) {
        // Integer division on mFps: at 30 fps, 9 buffered frames give 3, 6 give 6, 3 give 10 and 1
        // gives the full 30.
        if (bufferCount >= HIGH_DELAY_COUNT) {
            mVideoEncoder.setFrameRate((mFps /10));
        } else if (bufferCount >= MEDIUM_DELAY_COUNT) {
            mVideoEncoder.setFrameRate((mFps /5));
        } else if (bufferCount >= LOW_DELAY_COUNT) {
            mVideoEncoder.setFrameRate((mFps /3));
        }  else {
            mVideoEncoder.setFrameRate(mFps);
        }
    }

    @Override
    public void onEncodeVideoData(byte[] data, int length, long timeUs) {
        // The file write runs before the send on the same callback thread, so while recording is
        // on, each packet's send waits for its disk append.
        if (mIsRecordVideo.get()) {
            recordVideo(data, length, mRecordVideoPath);
        }

        // Every packet is sent, whether or not it was also written to the file.
        ClientManager.getInstance().getMirrorDataSender().sendPackage(data, length, timeUs);
    }

    @Override
    public void onPrepareEncoderFail(String msg) {
        RLog.e(TAG, "onPrepareEncoderFail errorMsg " + msg);
        // The encoder is released here before the mirror is stopped through the ScreenShare
        // manager.
        mVideoEncoder.release();
        ScreenShare.getInstance().getScreenMirrorManager().stopMirror();
    }

    public void pauseEncode() {
        // The lock only orders this with the other synchronized control methods; run reads the
        // flag without taking it.
        synchronized (this) {
            mIsPause.set(true);
        }
    }

    public void restartEncode() {
        synchronized (this) {
            mIsPause.set(false);
        }
    }

    public void resumeRecording() {
        synchronized (this) {
            // Forwards to the encoder; this is separate from restartEncode, which only clears the
            // pause flag.
            mVideoEncoder.resumeRecording();
        }
    }

    @Override
    public void run() {
        RLog.i(TAG, "recordVirtualDisplay start");
        while (!mIsQuit.get()) {
            // 录制暂停
            if (mIsPause.get()) {
                try {
                    // While paused, the loop polls every 100 ms; an interrupt is only logged, so
                    // it does not end the thread — only mIsQuit does.
                    sleep(100);
                } catch (InterruptedException e) {
                    RLog.d(TAG, "Thread.sleep error: " + e.getMessage());
                }
                continue;
            }
            try {
                mVideoEncoder.recordScreenData();
                // Reset on success, so only failures in an unbroken run count toward the limit.
                recordVirtualDisplayErrorTimes = 0;
            } catch (Exception e) {
                RLog.e(TAG, "recordVirtualDisplay exception " + e.getLocalizedMessage());
                recordVirtualDisplayErrorTimes++;
                if (recordVirtualDisplayErrorTimes > MAX_RECORD_VIRTUAL_DISPLAY_ERROR_TIMES) {
                    break;
                }
            }
        }

        RLog.i(TAG, "recordVirtualDisplay end");
    }

    /**
     * Forwards the key-frame request straight to the encoder, outside the lock.
     */
    public void sendKeyFrame() {
        mVideoEncoder.sendKeyFrame();
    }

    public void setIsRecordVideo(boolean isRecordVideo) {
        // Takes effect from the next encoded packet; set the path first, because onEncodeVideoData
        // writes to whatever path is current.
        mIsRecordVideo.set(isRecordVideo);
    }

    public void setRecordVideoPath(String recordVideoPath) {
        mRecordVideoPath = recordVideoPath;
    }

    public void setRecorderRes(int width, int height, int frameRate, int bitRate) {
        RLog.d(TAG, "setRecorderRes,width：" + width + ", height: " + height + ", fps: " + frameRate + ", bitrate: " + bitRate);
        mFps = frameRate;
        mBitRate = bitRate;
        mRecorderRes = new Resolution(width, height);
        RLog.d(TAG, "acquireWidth " + width + " acquireHeight " + height);
        RLog.d(TAG, "actualWidth " + mRecorderRes.getWidth() + " actualHeight " + mRecorderRes.getHeight());
        if (mVideoEncoder != null) {
            // Unlike the constructor, this reconfigures the existing encoder through
            // setRecorderRes instead of init, then installs a new FrameControlStrategy for the new
            // fps.
            mVideoEncoder.setRecorderRes(mRecorderRes.getWidth(), mRecorderRes.getHeight(), mFps, mBitRate);
            mVideoEncoder.initSurfaceStrategy(mFps, new FrameControlStrategy());
        } else {
            RLog.e(TAG, "VideoEncoder is null");
        }
    }

    public void stopThreadAndWaitForRelease() {
        synchronized (this) {
            RLog.d(TAG, "stopThreadAndWaitForRelease ");
            // The quit flag is set before release so the loop starts no new capture pass after the
            // current one; the method returns once release returns.
            mIsQuit.set(true);
            mVideoEncoder.release();
        }
    }
}
