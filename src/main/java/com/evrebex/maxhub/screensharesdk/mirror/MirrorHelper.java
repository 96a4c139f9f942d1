/*
 * Runs one shared screen-mirroring session: it holds the MediaProjection grant and a
 * ScreenRecorder encoder, and starts, reconfigures and tears them down. Callers store the
 * projection with setMediaProjection, then call startProjection, which throttles rapid calls and
 * hands off to doStartProjection. That method either reconfigures a live recorder in place or
 * creates one, registers a rotation watcher and prepares audio capture. The watcher computes a new
 * encode size when the screen flips between portrait and landscape, tells the remote side and
 * calls startProjection again. stopProjection releases the encoder and resets shared state;
 * destroyProject also stops the projection and clears the singleton.
 */
package com.evrebex.maxhub.screensharesdk.mirror;

import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.provider.Settings;
import android.view.IRotationWatcher;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.codec.CodecLimit;
import com.evrebex.maxhub.screensharesdk.common.codec.Resolution;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.common.utils.SystemUtil;
import com.evrebex.maxhub.screensharesdk.common.utils.ThreadUtils;
import com.evrebex.maxhub.screensharesdk.mirror.audio.MirrorAudioManager;
import com.evrebex.maxhub.screensharesdk.windowmanger.WindowHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class MirrorHelper {
    private static final String TAG = "MirrorHelper";
    private static volatile MirrorHelper sInstance;
    private volatile MediaProjection mMediaProjection;
    private volatile ScreenRecorder mScreenRecorder;
    /**
     * Default target size of 1280x720, restored by stopProjection and passed to
     * CodecLimit.getEncodeResolution both for the no-recorder fallback and on rotation.
     */
    public static volatile int serverWidth = 1280;
    public static volatile int serverHeight = 720;
    private int resultCode;
    private Intent resultData;
    /**
     * Last requested encode size: the throttle in startProjection compares against it, and the
     * no-argument startProjection reuses it.
     */
    private int mLastWidth;
    private int mLastHeight;
    /**
     * Throttle window in milliseconds for startProjection.
     */
    private static int START_INTERVAL = 500;
    private static volatile int sBitRate = 2000000;
    private static volatile int sFps = 30;
    //录制mirror数据
    private static volatile AtomicBoolean sIsRecordVideo = new AtomicBoolean(false);
    /**
     * Evaluated when the class loads, so ScreenShare must already have a context by then; only a
     * recorder created after the value is set uses it.
     */
    private static volatile String sRecordVideoPath = ScreenShare.getInstance().getContext().getFilesDir().getParent() +
            File.separator + "mirror" + File.separator + "video" + File.separator + "test.h264";

    /**
     * Starting at 0 means the first startProjection call is always outside the throttle window.
     */
    private long mLastStartTime = 0L;

    private MirrorHelper() {
    }

    public static MirrorHelper getInstance() {
        // Double-checked locking; the volatile field makes a fully built instance visible to
        // threads that skip the lock.
        if (sInstance == null) {
            synchronized (MirrorHelper.class) {
                if (sInstance == null) {
                    sInstance = new MirrorHelper();
                }
            }
        }

        return sInstance;
    }

    public static boolean isRecordVideo() {
        return sIsRecordVideo.get();
    }

    public static void setIsRecordVideo(boolean isRecordVideo) {
        sIsRecordVideo.set(isRecordVideo);
    }

    public static void setRecordVideoPath(String recordVideoPath) {
        sRecordVideoPath = recordVideoPath;
    }

    public static String getRecordVideoPath() {
        return sRecordVideoPath;
    }

    public boolean isMediaProjectionExisted() {
        return mMediaProjection != null;
    }

    @Deprecated
    public boolean isMirroring() {
        return mScreenRecorder != null && mScreenRecorder.isAlive();
    }

    public void setMediaProjection(MediaProjection tag) {
        mMediaProjection = tag;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Intent getResultData() {
        return resultData;
    }

    public void setResultData(Intent resultData) {
        this.resultData = resultData;
    }

    public void destroyProject() {
        synchronized (this) {
            RLog.d(TAG, "destroy Project");
            // The watcher is unregistered first so a rotation cannot restart encoding
            // mid-teardown, and stopProjection must run before sInstance is cleared because it
            // returns early once the singleton is null.
            unregisterRotation();
            stopProjection();
            if (mMediaProjection != null) {
                mMediaProjection.stop();
                mMediaProjection = null;
            }
            // A later getInstance builds a fresh helper; stopProjection on this old object then
            // does nothing.
            sInstance = null;
        }
    }

    public static int getBitRate() {
        return sBitRate;
    }

    public static int getFps() {
        return sFps;
    }

    public static void setBitRate(int bitRate) {
        sBitRate = bitRate;
    }

    public static void setFps(int fps) {
        sFps = fps;
    }

    final void doStartProjection(int width, int height) {
        synchronized (this) {
            RLog.i(TAG, "startProjection " + width + " " + height + "   " + Thread.currentThread());
            // Delayed calls that arrive after mirroring has ended are dropped here.
            if (!ScreenShare.getInstance().getScreenMirrorManager().isMirroring()) {
                RLog.e(TAG, "doStartProjection" + ", Now is not in the mirror");
                return;
            }
            //编码器之前正在工作
            mLastWidth = width;
            mLastHeight = height;
            // Live recorder: pause, wait 20 ms, apply the new size with the current fps and
            // bitrate, restart, then request a key frame so the receiver can decode the new stream
            // at once. An interrupt during the wait is only logged.
            if (mScreenRecorder != null && mScreenRecorder.isAlive()) {
                RLog.d(TAG, "startProjection");
                mScreenRecorder.pauseEncode();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    RLog.d(TAG, "doStartProjection: " + e.getMessage());
                }
                mScreenRecorder.setRecorderRes(width, height, sFps, sBitRate);
                mScreenRecorder.restartEncode();
                mScreenRecorder.sendKeyFrame();
            }
            //编码器还没启动过
            else {
                // The recording flag and path are applied only here, so changing them later does
                // not affect a recorder that is already running.
                registerRotation();
                mScreenRecorder = new ScreenRecorder(mMediaProjection, width, height, sFps, sBitRate);
                if (sIsRecordVideo.get()) {
                    mScreenRecorder.setIsRecordVideo(true);
                    mScreenRecorder.setRecordVideoPath(sRecordVideoPath);
                }
                mScreenRecorder.start();
                // Audio capture is prepared from the same projection as the video.
                MirrorAudioManager.getInstance().prepareAudioRecorder(mMediaProjection);
            }
        }
    }

    public void startProjection(int width, int height) {
        synchronized (this) {
            RLog.d(TAG, "startProjection,interval: " + (System.currentTimeMillis() - mLastStartTime));
            // Example: last start at t=1000 ms, call at t=1300 ms, so 300 < 500. A new size is
            // scheduled to run 500 ms later on a single background thread and restarts the window;
            // the same size is dropped. Math.abs keeps the check working if the clock moves
            // backwards.
            if (Math.abs(System.currentTimeMillis() - mLastStartTime) < START_INTERVAL) {
                if (width != mLastWidth || height != mLastHeight) {
                    mLastStartTime = System.currentTimeMillis();
                    ThreadUtils.executeBySingleWithDelay(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed task takes the lock again inside doStartProjection, so
                            // it waits for any start in progress.
                            doStartProjection(width, height);
                        }
                    }, START_INTERVAL, TimeUnit.MILLISECONDS);
                } else {
                    RLog.e(TAG, "Start projection is too fast");
                }

            } else {
                mLastStartTime = System.currentTimeMillis();
                doStartProjection(width, height);
            }
        }
    }

    public void startProjection() {
        // Uses the last stored size, which is 0x0 if none was ever set.
        startProjection(mLastWidth, mLastHeight);
    }


    /**
     * Only records the size for the next no-argument startProjection; it changes neither the
     * encoder nor the throttle time.
     */
    public void setResolution(int width, int height) {
        mLastWidth = width;
        mLastHeight = height;
    }

    /**
     * 停止编码并释放编码器.
     * 未显示通知时同时停止Projection.
     */
    public void stopProjection() {
        synchronized (this) {
            if (sInstance == null) {
                return;
            }
            RLog.i(TAG, "stop projection");
            serverHeight = 720;
            serverWidth = 1280;
            // Reset so that the next session judges rotation parity from 0.
            mCurrentRotation = 0;
            if (mScreenRecorder != null) {
                mScreenRecorder.stopThreadAndWaitForRelease();
                mScreenRecorder = null;
            }
            // While ScreenShare reports a notification as shown, the projection is kept and
            // isMediaProjectionExisted stays true.
            if (mMediaProjection != null && !ScreenShare.getInstance().isShowNotification()) {
                mMediaProjection.stop();
                mMediaProjection = null;
            }
            MirrorAudioManager.getInstance().stop();
        }
    }

    /**
     * Without a recorder, the size is derived from the server defaults instead of the live
     * encoder.
     */
    public Resolution getRecorderRes() {
        if (mScreenRecorder == null) {
            RLog.e(TAG, "mScreenRecorder is null , return default res");
            return CodecLimit.getEncodeResolution(serverWidth, serverHeight);
        }
        return mScreenRecorder.getRecorderRes();
    }

    public void sendKeyFrame() {
        if (mScreenRecorder != null) {
            mScreenRecorder.sendKeyFrame();
        }
    }

    public void clearMediacodecBuffer() {
        // Forwards to resumeRecording on the current recorder.
        mScreenRecorder.resumeRecording();
    }

    /**
     * Feedback is discarded when no recorder exists.
     */
    public void onBufferCountFeedback(int bufferCount) {
        if (mScreenRecorder != null) {
            mScreenRecorder.onBufferCountFeedback(bufferCount);
        }
    }

    final boolean needChangeOrientation() {
        boolean result = true;
        // Only vivo devices are checked: a value of 1 in that global setting turns off orientation
        // handling, and a missing setting leaves backCast at 0, so the result stays true.
        if (Build.BRAND.toLowerCase().equals("vivo")) {
            int backCast = 0;
            try {
                backCast = Settings.Global.getInt(ScreenShare.getInstance().getContext().getContentResolver(),
                        "upnpserver_special_mirroring");
            } catch (Settings.SettingNotFoundException e) {
                RLog.d(TAG, "needChangeOrientation, error msg: " + e.getMessage());
            }
            result = backCast != 1;
            RLog.d(TAG, "backCast is " + backCast);
        }
        return result;
    }

    /**
     * Package-private and shared by the rotation watcher and stopProjection; it holds the last
     * reported rotation.
     */
    int mCurrentRotation = 0;
    private IRotationWatcher mIRotationWatcher = null;

    private void registerRotation() {
        // The watcher is created and registered once; later calls do nothing until
        // unregisterRotation clears it.
        if (mIRotationWatcher == null) {
            mIRotationWatcher = new IRotationWatcher.Stub() {
                @Override
                public void onRotationChanged(int rotation) {
                    RLog.d(TAG, "The rotation is " + rotation);

                    if (!needChangeOrientation()) {
                        RLog.d(TAG, "don't need change orientation");
                        return;
                    }
                    // Rotations 0 and 2 (0 and 180 degrees) have even parity and count as
                    // portrait; 1 and 3 are landscape. A change from 0 to 2 keeps the parity and
                    // is only recorded, while 1 to 2 triggers a restart.
                    boolean isPortrait = rotation % 2 == 0;
                    //无关转动、仅角度变化。
                    if (mCurrentRotation % 2 == rotation % 2) {
                        RLog.d(TAG, "No relation Change, only angle change, from " + mCurrentRotation + " to "
                                + rotation);
                        mCurrentRotation = rotation;
                        return;
                    }
                    // Updated even when screen mirroring is off, so later comparisons reflect the
                    // actual orientation.
                    mCurrentRotation = rotation;
                    if (!ScreenShare.getInstance().getScreenMirrorManager().isScreenMirroring()) {
                        return;
                    }
                    int width = 0;
                    int height = 0;
                    // The shorter screen side becomes the width in portrait. Example: 1080x2400
                    // stays 1080x2400 in portrait and becomes 2400x1080 in landscape.
                    if (isPortrait) {
                        width = Math.min(SystemUtil.getRecentScreenWidth(), SystemUtil.getRecentScreenHeight());
                        height = Math.max(SystemUtil.getRecentScreenWidth(), SystemUtil.getRecentScreenHeight());
                    } else {
                        width = Math.max(SystemUtil.getRecentScreenWidth(), SystemUtil.getRecentScreenHeight());
                        height = Math.min(SystemUtil.getRecentScreenWidth(), SystemUtil.getRecentScreenHeight());
                    }
                    RLog.d(TAG, "OrientationChange width: " + width + ", height: " + height);
                    // The remote side is told the bounded size before the encoder restarts through
                    // the throttled startProjection path.
                    Resolution resolution = CodecLimit.getEncodeResolution(serverWidth, serverHeight, width, height);
                    ClientManager.getInstance().getMirrorService().sendOrientationChangeCommand(resolution.getWidth(),
                            resolution
                                    .getHeight());
                    startProjection(resolution.getWidth(), resolution.getHeight());
                }
            };
            WindowHelper.getInstance().registerRotationWatcher(mIRotationWatcher);
        }
    }

    private void unregisterRotation() {
        if (mIRotationWatcher != null) {
            // The field is cleared so that a later registerRotation builds and registers a new
            // watcher.
            WindowHelper.getInstance().unregisterRotationWatcher(mIRotationWatcher);
            mIRotationWatcher = null;
        }
    }
}
