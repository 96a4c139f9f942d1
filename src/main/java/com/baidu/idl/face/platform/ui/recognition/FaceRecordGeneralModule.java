/*
 * Extends the general face module so that handling a message first creates, only once, a
 * FaceRecorder bound to the preview surface and camera, and so that a successful face check stops
 * that recorder. The recorder writes to a file under /sdcard/baidu/temp_image that is named by the
 * current time in seconds.
 */
package com.baidu.idl.face.platform.ui.recognition;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.baidu.idl.face.platform.common.FaceRecorder;
import com.baidu.idl.face.platform.model.FaceMessageModel;
import com.baidu.idl.face.platform.ui.FaceGeneralModule;
import com.baidu.idl.face.platform.ui.IFaceContract;

/**
 * 录屏 Module
 */

@Deprecated
public class FaceRecordGeneralModule extends FaceGeneralModule {

    private FaceRecorder mFaceRecorder = null;
    private Handler mHandler = null;

    public FaceRecordGeneralModule(IFaceContract.UIGeneral ui) {
        super(ui);
    }

    @Override
    protected boolean dispatchMessage(FaceMessageModel messega) {
        // A new file name is built on every call, so a time of 1234 seconds gives 1234.mp4.
        // initRecodeStatus ignores the name once the recorder exists, so the path from the first
        // message is the one kept.
        initRecodeStatus(mSurfaceHolder, mCameraEngine.getCamera(),
                "/sdcard/baidu/temp_image/" + System.currentTimeMillis() / 1000 + ".mp4");
        if (mFaceRecorder != null && !mFaceRecorder.isRecording()) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                }
            }, 1000);
        }

        return super.dispatchMessage(messega);
    }

    @Override
    public void onFaceSuccess() {
        // This depends on dispatchMessage having run at least once, because only initRecodeStatus
        // creates mFaceRecorder.
        mFaceRecorder.stop();
    }

    private void initRecodeStatus(SurfaceHolder holder, Camera camera, String filepath) {
        if (mFaceRecorder == null) {
            mFaceRecorder = new FaceRecorder(holder, camera, filepath);
            mHandler = new Handler(this.mUI.getUIContext().getMainLooper());
        }

    }
}
