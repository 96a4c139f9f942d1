/*
 * Runs a full-screen camera screen for photographing a certificate inside a mask outline. onCreate
 * reads the mask type from the intent, gives it to MaskView, and lets CameraView frame its capture
 * by that mask at a fixed 90° orientation. The camera starts in onStart, stops in onStop, and
 * shared camera resources are released in onDestroy. When the camera control calls certCallback,
 * the activity requests the CAMERA permission and opens the camera once it is granted. The capture
 * button passes through a double-tap guard before takePicture hands the result to
 * CertCameraListener.
 */
package com.brivitro.zbox.face.id;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.brivitro.router.annotation.Router;
import com.brivitro.zbox.face.R;
import com.brivitro.zbox.face.id.cert.MaskView;

import camera.CameraPermissionCallback;
import camera.CameraResources;

/**
 * Camera activity for capturing certificate photos
 */
@Router(path = "https://sso.brivitro.com/sdk/clap/cert/idcard.html")
public class CertCameraActivity extends AppCompatActivity {
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 800;
    public static final String CERT_PATH_EXTRA = "cert_path";
    public static final String MASK_TYPE_EXTRA = "maskType";
    public CameraView cameraView;
    public ImageView captureButton, backButton;
    public MaskView maskView;
    /**
     * Invoked by the camera control; it only starts the asynchronous permission request, and
     * opening the camera happens later in onRequestPermissionsResult.
     */
    public CameraPermissionCallback certCallback = () -> requestCameraPermission();
    public CameraView.CaptureCallback cameraCallback = new CertCameraListener(this);

    public int maskType;
    /**
     * Time in milliseconds of the last accepted capture tap; 0 until the first one.
     */
    public long lastClickTime;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.zbox_face_activity_camera);

        // The int extra is read first with default 0, then overridden by any value stored under
        // the same key whatever its type, e.g. the string "1", via its text form; a non-numeric
        // value throws NumberFormatException.
        maskType = getIntent().getIntExtra(MASK_TYPE_EXTRA, 0);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.get(MASK_TYPE_EXTRA) != null) {
            maskType = Integer.parseInt(bundle.get(MASK_TYPE_EXTRA).toString());
        }

        cameraView = findViewById(R.id.camera_view);
        captureButton = findViewById(R.id.iv_camera);
        backButton = findViewById(R.id.iv_back);
        maskView = findViewById(R.id.mask_view);
        maskView.setMaskType(maskType);

        // The callback is set here, before onStart starts the camera, so a permission need during
        // start can reach it.
        cameraView.getCameraControl().setStateCallback(certCallback);
        cameraView.setFramingRect(maskView);
        cameraView.setOrientation(90);

        captureButton.setOnClickListener(v -> onCaptureClick(v));
        backButton.setOnClickListener(v -> onBackClick(v));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CameraResources.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        cameraView.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        cameraView.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so index 0 is CAMERA; on denial nothing happens and
        // the camera stays closed.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraView.getCameraControl().openCamera();
        }
    }

    private boolean requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        return false;
    }

    private void onCaptureClick(final View view) {
        if (isFastDoubleClick()) {
            return;
        }
        try {
            // Capture failures are only logged, so the user stays on this screen and can tap
            // again.
            cameraView.takePicture(cameraCallback);
        } catch (Exception e) {
            Log.e("CertCameraActivity", new StringBuilder().append(" e ").append(e.getMessage()).toString(), e);
        }
    }

    private void onBackClick(final View view) {
        finish();
    }

    public final boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long diff = time - lastClickTime;
        // A tap within 800 ms after the last accepted one is ignored and does not move
        // lastClickTime: taps at 1000, 1500 and 1900 give diffs 500 (ignored) and 900 (accepted);
        // a zero or negative diff counts as a fresh tap.
        if (0 < diff && diff < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
