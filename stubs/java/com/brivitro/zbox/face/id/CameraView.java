// Stands in for the OCR-UI camera view (device camera): it shows no preview and delivers the photo handed to it.
package com.brivitro.zbox.face.id;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;

import com.brivitro.zbox.face.id.cert.MaskView;

import camera.CameraPermissionCallback;

/**
 * takePicture calls back with the static handedIn bitmap only while opened is set, by start or
 * openCamera, and stop clears it; that one bitmap is shared by every instance until handIn
 * replaces it.
 */
public class CameraView extends FrameLayout {

    @IntDef({ORIENTATION_PORTRAIT, ORIENTATION_HORIZONTAL, ORIENTATION_INVERT})
    public @interface Orientation {
    }

    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_HORIZONTAL = 90;
    public static final int ORIENTATION_INVERT = 270;

    /** Receives the picture taken. */
    public interface CaptureCallback {
        void onPictureTaken(Bitmap bitmap);
    }

    private static Bitmap handedIn;

    /** What the camera sees next: the card or photo a test hands in. */
    public static void handIn(Bitmap photo) {
        handedIn = photo;
    }

    private final Control control = new Control();
    private MaskView framing;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICameraControl getCameraControl() {
        return control;
    }

    public void setFramingRect(MaskView maskView) {
        framing = maskView;
    }

    public void setOrientation(@Orientation int orientation) {
        control.setOrientation(orientation);
    }

    public void start() {
        control.start();
    }

    public void stop() {
        control.stop();
    }

    /** Delivers the photo in front of the camera; nothing when the camera is not open or sees nothing. */
    public void takePicture(CaptureCallback callback) {
        if (control.opened && handedIn != null) {
            callback.onPictureTaken(handedIn);
        }
    }

    private final class Control implements ICameraControl {
        private CameraPermissionCallback stateCallback;
        private int flashMode = FLASH_OFF;
        boolean opened;

        @Override
        public void setStateCallback(CameraPermissionCallback stateCallback) {
            this.stateCallback = stateCallback;
        }

        @Override
        public void setPreviewCallback(PreviewFrameCallback callback) {
        }

        @Override
        public View getPreviewView() {
            return CameraView.this;
        }

        @Override
        public void openCamera() {
            opened = true;
        }

        @Override
        public void setFlashMode(int flashMode) {
            this.flashMode = flashMode;
        }

        @Override
        public int getFlashMode() {
            return flashMode;
        }

        @Override
        public void setOrientation(int orientation) {
        }

        @Override
        public Rect getFramingRect() {
            return framing == null ? new Rect() : framing.getFrameRect();
        }

        @Override
        public void stop() {
            opened = false;
        }

        @Override
        public void start() {
            // With a state callback whose onRequestPermission returns false, start leaves opened
            // unchanged.
            if (stateCallback == null || stateCallback.onRequestPermission()) opened = true;
        }

        @Override
        public void pause() {
        }

        @Override
        public void resume() {
        }
    }
}
