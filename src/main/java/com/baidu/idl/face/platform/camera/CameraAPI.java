/*
 * Keeps process-wide static camera state: the facing the next open() should pick, the index of the
 * camera last opened, and a preview width and height that callers store for the preview callbacks
 * to read. open() opens the first camera matching the wanted facing and records its index, so
 * switchCamera, switchToFront and switchToBack only take effect on the next open().
 */
package com.baidu.idl.face.platform.camera;

import android.hardware.Camera;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.log.FaceLog;
import com.baidu.idl.face.platform.utils.APIUtils;

/**
 * 摄像头api
 */
public final class CameraAPI {
    private static final String TAG = "CameraAPI";
    public static final boolean DEBUG = FaceEnvironment.isApkDebugable();
    /**
     * Index passed to Camera.open by the last open() call; stays 0 until then and is set to 0 on
     * both fallback paths.
     */
    private static int sCameraId;
    private static int sFacing = 0; // Camera.CameraInfo.CAMERA_FACING_BACK
    private static int sPreviewWidth = 0;
    private static int sPreviewHeight = 0;

    static {
        if (APIUtils.hasGingerbread()) {
            sFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            sFacing = 0; // Camera.CameraInfo.CAMERA_FACING_BACK
        }
    }

    private CameraAPI() {
    }

    /**
     * Returns null only when the device reports no cameras, and then sCameraId keeps its old
     * value; exceptions thrown by Camera.open reach the caller.
     */
    public static Camera open() {
        Camera camera;
        if (APIUtils.hasGingerbread()) {
            int numCameras = Camera.getNumberOfCameras();
            if (numCameras == 0) {
                if (DEBUG) {
                    FaceLog.w(TAG, "No cameras!");
                }
                camera = null;
            } else {
                int index;
                // After the loop, index is either the first camera with the wanted facing or
                // numCameras when none matches; e.g. with cameras [back, front] and sFacing 1 it
                // stops at 1.
                for (index = 0; index < numCameras; index++) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(index, cameraInfo);
                    if (cameraInfo.facing == sFacing) {
                        break;
                    }
                }

                if (index < numCameras) {
                    if (DEBUG) {
                        FaceLog.i(TAG, "Opening camera #" + index);
                    }
                    camera = Camera.open(index);
                    sCameraId = index;
                } else {
                    // No camera matches, so camera 0 is opened instead; a request for the front
                    // camera on a back-only device therefore yields camera 0.
                    if (DEBUG) {
                        FaceLog.i(TAG, "No camera facing back; returning camera #0");
                    }
                    camera = Camera.open(0);
                    sCameraId = 0;
                }
            }
        } else {
            camera = Camera.open();
            sCameraId = 0;
        }

        return camera;
    }

    public static void switchCamera() {
        if (APIUtils.hasGingerbread()) {
            // Toggles the wanted facing between front (1) and back (0); a camera that is already
            // open is left as it is.
            sFacing = (sFacing == 1 ? 0 : 1); // Camera.CameraInfo.CAMERA_FACING_FRONT
        } else {
            sFacing = 0; // Camera.CameraInfo.CAMERA_FACING_BACK
        }
    }

    public static void switchToFront() {
        if (APIUtils.hasGingerbread()) {
            sFacing = 1; // Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
    }

    public static void switchToBack() {
        sFacing = 0; // Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public static boolean isFrontCamera() {
        // Reports the wanted facing, not the facing of the camera open() actually opened, which
        // may have fallen back to camera 0.
        return APIUtils.hasGingerbread()
                && sFacing == 1; // Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public static boolean hasFrontCamera() {
        boolean hasCamera = false;
        if (APIUtils.hasGingerbread()) {
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            for (int i = 0; i < numberOfCameras; ++i) {
                // One CameraInfo is reused for every index; an exception for one index is printed
                // and the scan moves on to the next.
                try {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        hasCamera = true;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return hasCamera;
    }

    public static int getCameraId() {
        return sCameraId;
    }

    public static int getPreviewWidth() {
        return sPreviewWidth;
    }

    public static void setPreviewWidth(int pw) {
        sPreviewWidth = pw;
    }

    public static int getPreviewHeight() {
        return sPreviewHeight;
    }

    public static void setPreviewHeight(int ph) {
        sPreviewHeight = ph;
    }
}
