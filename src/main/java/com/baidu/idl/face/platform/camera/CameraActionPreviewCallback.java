/*
 * Turns each camera preview frame into a FaceMessageModel carrying the bytes, the camera id and
 * the preview size stored in CameraAPI, and posts it to the decode handler with the given
 * Messenger as the reply target.
 */
package com.baidu.idl.face.platform.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.log.FaceLog;
import com.baidu.idl.face.platform.model.FaceFrameModel;
import com.baidu.idl.face.platform.model.FaceMessageModel;

public final class CameraActionPreviewCallback implements Camera.PreviewCallback {
    public static final String TAG = "CameraActionPreviewCallback";
    public static final boolean DEBUG = FaceEnvironment.isApkDebugable();
    private final Messenger mMessenger;
    private final Handler mDecodeHandler;

    public CameraActionPreviewCallback(Handler decodeHandler, Messenger messenger) {
        mDecodeHandler = decodeHandler;
        mMessenger = messenger;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        boolean bFlag = true;
        // A frame is dropped only while a decode is flagged and the preview type is not
        // PreviewFrame; every other combination lets it through.
        if (FaceMessageModel.faceMessagePreviewType != FaceMessageModel.PreviewType.PreviewFrame &&
                FaceMessageModel.isDecode) {
            bFlag = false;
        }

        Message message = mDecodeHandler.obtainMessage(0);
        if (message != null && bFlag) {
            FaceMessageModel mm = new FaceMessageModel();
            mm.setFaceByte(data);
            mm.setCameraDirect(CameraAPI.getCameraId());
            mm.setPreviewWidth(CameraAPI.getPreviewWidth());
            mm.setPreviewHeight(CameraAPI.getPreviewHeight());
            message.obj = mm;
            message.replyTo = mMessenger;

            int width = CameraAPI.getPreviewWidth();
            int height = CameraAPI.getPreviewHeight();
            FaceFrameModel originModel = mm.getFaceFrame();
            // Before sending, the model's frame is replaced with a new one sized to the stored
            // preview width and height and filled from the original by rotate_90.
            FaceFrameModel destModel = new FaceFrameModel(width, height, null);
            destModel.rotate_90(originModel);
            mm.setFaceFrame(destModel);

            message.sendToTarget();
        } else {
            FaceLog.d(TAG, "Got preview callback, but no handler or resolution available");
        }
    }
}
