/*
 * Works out the camera preview size and display orientation, applies them with a focus mode to an
 * android.hardware.Camera, and reads or switches the torch. initFromCameraParameters must run
 * first, because it fills cameraResolution and mDisplayOrientation. setDesiredCameraParameters
 * then applies these values and the getters return them. Until then cameraResolution is null and
 * setDesiredCameraParameters does nothing.
 */
package com.baidu.idl.face.platform.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

/**
 * 相机参数：预览尺寸、显示方向与闪光灯
 */
public final class CameraConfig {

    private Context mContext;
    private Point cameraResolution;
    private int mDisplayOrientation;

    public CameraConfig(Context context) {
        this.mContext = context;
    }

    /**
     * Picks the preview size closest to the screen's aspect ratio and works out how the preview is
     * turned for the current display rotation.
     */
    public void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        Point screenResolution = new Point(dm.widthPixels, dm.heightPixels);
        // CameraConfigLite.getBestPreviewSize picks the size from the camera parameters and the
        // screen's pixel size in its current orientation.
        cameraResolution = CameraConfigLite.getBestPreviewSize(parameters, screenResolution);

        int rotation = Surface.ROTATION_0;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            rotation = wm.getDefaultDisplay().getRotation();
        }
        // Surface.ROTATION_0 to ROTATION_270 are 0 to 3, so this gives 0, 90, 180 or 270; without
        // a WindowManager the rotation stays 0.
        int degrees = rotation * 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(CameraAPI.getCameraId(), info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera preview is mirrored, so the sum is turned back. Example: sensor
            // orientation 270 and display rotation 0 give (360 - 270) % 360 = 90, and rotation 90
            // gives (360 - 0) % 360 = 0.
            mDisplayOrientation = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // Back camera example: sensor orientation 90 and display rotation 0 give 90, and
            // rotation 90 gives (90 - 90 + 360) % 360 = 0. Adding 360 keeps the value from going
            // negative.
            mDisplayOrientation = (info.orientation - degrees + 360) % 360;
        }
    }

    /**
     * Sets the chosen preview size and orientation; outside safe mode also a continuous focus mode
     * when the camera has one. The size the camera really took is read back.
     */
    public void setDesiredCameraParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null || cameraResolution == null) {
            return;
        }
        if (!safeMode) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null) {
                // Continuous picture focus comes first and auto focus is the fallback; if the
                // camera supports neither, the focus mode stays as it was.
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
            }
        }
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        camera.setDisplayOrientation(mDisplayOrientation);

        // The camera may take a different size than the one asked for, so the stored resolution is
        // replaced with what it reports.
        Camera.Size afterSize = camera.getParameters().getPreviewSize();
        if (afterSize != null) {
            cameraResolution.x = afterSize.width;
            cameraResolution.y = afterSize.height;
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public int displayOrientation() {
        return mDisplayOrientation;
    }

    public boolean getTorchState(Camera camera) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return false;
        }
        String flashMode = parameters.getFlashMode();
        return Camera.Parameters.FLASH_MODE_ON.equals(flashMode)
                || Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode);
    }

    public void setTorch(Camera camera, boolean newSetting) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(newSetting ? Camera.Parameters.FLASH_MODE_TORCH
                : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    public void release() {
        // Drops the context; initFromCameraParameters reads it, so that call has to come before
        // this one.
        mContext = null;
    }
}
