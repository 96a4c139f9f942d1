/*
 * Defines what a camera backend offers: a permission/state callback and a raw preview-frame
 * callback, the preview View, lifecycle calls to open, start, stop, pause and resume, and settings
 * for flash, orientation and the framing rectangle.
 */
package com.brivitro.zbox.face.id;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.IntDef;

import camera.CameraPermissionCallback;

/**
 * 相机控制接口
 */
public interface ICameraControl {
    /**
     * FlashMode restricts setFlashMode and getFlashMode to these three values.
     */
    int FLASH_OFF = 0;
    int FLASH_ON = 1;
    int FLASH_AUTO = 2;

    void setStateCallback(CameraPermissionCallback stateCallback);

    void setPreviewCallback(PreviewFrameCallback callback);

    View getPreviewView();

    void openCamera();

    void setFlashMode(@FlashMode int flashMode);

    @FlashMode
    int getFlashMode();

    void setOrientation(@CameraView.Orientation int orientation);

    Rect getFramingRect();

    void stop();

    void start();

    void pause();

    void resume();

    interface PreviewFrameCallback {
        void onPreviewFrame(byte[] previewFrame);
    }

    @IntDef({FLASH_OFF, FLASH_ON, FLASH_AUTO})
    @interface FlashMode {
    }

}
