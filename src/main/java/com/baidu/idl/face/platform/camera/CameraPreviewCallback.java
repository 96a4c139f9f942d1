/*
 * Single-shot preview callback: setHandler arms a message whose obj is a FaceMessageModel, and the
 * next accepted frame fills that model with the frame bytes, the camera id, the stored preview
 * size and a rotated frame model, then sends it.
 */
package com.baidu.idl.face.platform.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Message;

import com.baidu.idl.face.platform.model.FaceFrameModel;
import com.baidu.idl.face.platform.model.FaceMessageModel;

final class CameraPreviewCallback implements Camera.PreviewCallback {
    public static final boolean DEBUG = false;
    private final CameraConfig configManager;
    private Message message;

    CameraPreviewCallback(CameraConfig configManager) {
        this.configManager = configManager;
    }

    void setHandler(Message message) {
        this.message = message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();
        boolean bFlag = true;
        if (FaceMessageModel.faceMessagePreviewType != FaceMessageModel.PreviewType.PreviewFrame &&
                FaceMessageModel.isDecode) {
            bFlag = false;
        }

        // A frame is skipped without sending when no resolution is known, no message is armed, the
        // message carries no model, or a decode is flagged while the preview type is not
        // PreviewFrame.
        if (cameraResolution != null && message != null && message.obj != null && bFlag) {
            FaceMessageModel mm = (FaceMessageModel)message.obj;
            mm.setFaceByte(data);
            mm.setCameraDirect(CameraAPI.getCameraId());
            mm.setPreviewWidth(CameraAPI.getPreviewWidth());
            mm.setPreviewHeight(CameraAPI.getPreviewHeight());

            int width = cameraResolution.x;
            int height = cameraResolution.y;
            FaceFrameModel originModel = mm.getFaceFrame();
            // Unlike the preview size written into the model, the new frame model is sized from
            // the config's camera resolution.
            FaceFrameModel destModel = new FaceFrameModel(width, height, null);
            destModel.rotate_90(originModel);
            mm.setFaceFrame(destModel);

            message.sendToTarget();
            // A sent Message belongs to the target's queue and must not be sent again, so it is
            // dropped here, and later frames are ignored until setHandler arms a new one.
            message = null;

        }
    }
}
