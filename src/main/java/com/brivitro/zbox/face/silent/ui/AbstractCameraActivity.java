/*
 * Runs the front camera preview for the face pages. onCreate builds the preview area and its
 * TextureView. onResume opens the camera, reads its preview size and starts the preview, with this
 * activity receiving the frames. onPause stops and releases the camera. The surface may arrive
 * before or after the camera opens, and both orders attach it. CoordinateMapper scales rectangles
 * from the preview area to image pixels using the size onResume read. faceCallback is static, so
 * every face page shares it.
 */
package com.brivitro.zbox.face.silent.ui;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.zbox.face.FaceType;
import com.brivitro.zbox.face.R;
import com.brivitro.zbox.face.ui.FaceAction;

import java.io.IOException;

/**
 * Base of the face pages: the front camera's preview with the face frame, the tip line under it, and the frames
 * handed to onPreviewFrame. The face service sets faceCallback before it opens the page.
 */
public abstract class AbstractCameraActivity extends AppCompatActivity implements Camera.PreviewCallback {

    /** Outcome of a face page. */
    public interface FaceCallback {
        void onSuccess(FaceAction action);

        void onError(String message);

        /** The user chose the other face service after this one failed. */
        void switchFaceType(FaceType type);
    }

    /** Maps the face frame from view coordinates to the preview image's. */
    public static final class CoordinateMapper {
        private final AbstractCameraActivity activity;

        CoordinateMapper(AbstractCameraActivity activity) {
            this.activity = activity;
        }

        /**
         * Example: view 720x960, preview 640x480, orientation 270. The preview is rotated, so the
         * image is 480x640 and sx = sy ≈ 0.667. A rect (72,168,648,792) then maps to
         * (48,112,432,528).
         */
        public Rect mapToPreview(Rect viewRect) {
            // The floor of 1 keeps the scale finite before layout, while the width is still 0.
            int viewWidth = Math.max(1, activity.cameraView.getWidth());
            int viewHeight = Math.max(1, activity.cameraView.getHeight());
            // The preview is rotated by the camera orientation: with 90 or 270 its width runs along the view's height.
            boolean rotated = activity.cameraOrientation % 180 != 0;
            int imageWidth = rotated ? activity.previewHeight : activity.previewWidth;
            int imageHeight = rotated ? activity.previewWidth : activity.previewHeight;
            float sx = imageWidth / (float) viewWidth;
            float sy = imageHeight / (float) viewHeight;
            // The int casts truncate each edge toward zero.
            return new Rect((int) (viewRect.left * sx), (int) (viewRect.top * sy), (int) (viewRect.right * sx), (int) (viewRect.bottom * sy));
        }
    }

    /** The preview area; its mask bounds are the centred square the face must fill. */
    public static final class CameraPreviewView extends FrameLayout {
        public CameraPreviewView(android.content.Context context) {
            super(context);
        }

        /**
         * Example: 720x960 gives size 504, left 108 and top 228, so the bounds are
         * (108,228,612,732).
         */
        public Rect getMaskBounds() {
            int size = (int) (Math.min(getWidth(), getHeight()) * 0.7f);
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            return new Rect(left, top, left + size, top + size);
        }
    }

    /**
     * Static, so one callback outlives each page; setFaceCallback replaces it for all of them.
     */
    protected static FaceCallback faceCallback;

    public static void setFaceCallback(FaceCallback callback) {
        faceCallback = callback;
    }

    public CameraPreviewView cameraView;
    public CoordinateMapper coordinateMapper;
    /**
     * 270 makes CoordinateMapper treat the preview as rotated. The preview sizes hold until
     * onResume reads the camera's actual size.
     */
    public int cameraOrientation = 270;
    public int previewWidth = 640;
    public int previewHeight = 480;
    private TextView tipView;
    private Camera camera;
    private TextureView previewTexture;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zbox_face_activity_silent);
        cameraView = new CameraPreviewView(this);
        ((FrameLayout) findViewById(R.id.fl_camera)).addView(cameraView);
        previewTexture = new TextureView(this);
        previewTexture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The surface can arrive before onResume has opened the camera, or after the open
                // failed. In the first case onResume attaches it through isAvailable.
                if (camera == null) {
                    return;
                }
                try {
                    camera.setPreviewTexture(surface);
                } catch (IOException e) {
                    // The preview stays without a surface.
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        cameraView.addView(previewTexture);
        tipView = findViewById(R.id.tv_tip);
        coordinateMapper = new CoordinateMapper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Opened on each resume and released in onPause, since only one client can hold the
            // camera at a time.
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = parameters.getPreviewSize();
                if (size != null) {
                    previewWidth = size.width;
                    previewHeight = size.height;
                }
                // Each preview frame now goes to this activity's onPreviewFrame.
                camera.setPreviewCallback(this);
                if (previewTexture.isAvailable()) {
                    camera.setPreviewTexture(previewTexture.getSurfaceTexture());
                }
                camera.startPreview();
            }
        } catch (IOException | RuntimeException e) {
            // On any failure, for example a busy or missing camera, a half-opened camera is
            // released. camera stays null, so onPause and the texture listener skip it.
            if (camera != null) {
                camera.release();
            }
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared first, so no frame reaches onPreviewFrame during teardown.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void showTip(int resId) {
        // Posted to the UI thread, so the preview callback or any other thread can call it.
        runOnUiThread(() -> tipView.setText(resId));
    }
}
