/*
 * Records camera video to a file through MediaRecorder while showing the preview on the given
 * surface. init must run before start: it creates or resets the recorder, unlocks the camera, and
 * sets the source, format, encoder, a 640x480 size, the bitrate and the output path. start
 * prepares and starts only once, setting mStartedFlg only on success. stop halts recording if
 * started, releases the recorder and nulls it, so init is needed again before another start.
 */
package com.baidu.idl.face.platform.common;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

public class FaceRecorder {

    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private String mSavePath;
    private boolean mStartedFlg;
    private SurfaceHolder mSurfaceHolder;

    public FaceRecorder(SurfaceHolder holder, Camera camera, String savePath) {
        this.mSurfaceHolder = holder;
        this.mCamera = camera;
        this.mSavePath = savePath;
    }

    public boolean isRecording() {
        return mStartedFlg;
    }

    public void init() {
        prepareMediaRecorder();
    }

    /**
     * A failure in prepare or start, including calling start before init, is caught and printed,
     * and mStartedFlg stays false so stop skips MediaRecorder.stop.
     */
    public void start() {
        if (!mStartedFlg) {
            try {
                System.out.println("start 1 =" + mSavePath);
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                mStartedFlg = true;
                System.out.println("start 2 =" + mSavePath);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("start Exception " + e.getMessage());
            }
        }
    }

    public void stop() {
        if (mMediaRecorder != null) {
            // The error listener is detached before teardown, so no callback arrives during stop,
            // reset or release.
            mMediaRecorder.setOnErrorListener(null);
            if (mStartedFlg) {
                mMediaRecorder.stop();
            }
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        mStartedFlg = false;
    }

    /**
     * Returns the recorder to its idle state but keeps the object, so init must configure it again
     * before start.
     */
    public void reset() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
        }
    }

    private void prepareMediaRecorder() {
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        } else {
            mMediaRecorder.reset();
        }

        // 需要开发者手动解锁
        mCamera.unlock();

        // The camera has to be unlocked just above before MediaRecorder can take it over.
        mMediaRecorder.setCamera(mCamera);
        // 设置输出视频展示方向
        mMediaRecorder.setOrientationHint(270);
        mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        // 设置视频源
        mMediaRecorder.setVideoSource(0);

        // 设置输出格式
        mMediaRecorder.setOutputFormat(2);
        // 设置视频编码方式
        mMediaRecorder.setVideoEncoder(2);

        // 设置视频分辨率
        String[] outSize = "640x480".split("x");
        // Splitting the size string yields width 640 and height 480.
        mMediaRecorder.setVideoSize(Integer.parseInt(outSize[0]), Integer.parseInt(outSize[1]));
        // 设置视频编码比特率
        mMediaRecorder.setVideoEncodingBitRate(1536000);
        // 设置输出文件路径
        mMediaRecorder.setOutputFile(mSavePath);
    }

}
