package com.brivitro.zbox.face.id;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import camera.CameraResources;
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack;
import listener.TakeIdCardCallback;

/**
 * Takes the picture of the certificate camera: writes it as a JPEG under the cache directory and hands its path
 * (cert_path) and the mask type back to the page that opened the camera (a web page through its callback).
 */
public class CertCameraListener implements CameraView.CaptureCallback {
    private final CertCameraActivity activity;

    public CertCameraListener(CertCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(final Bitmap bitmap) {
        CameraResources.worker().execute(() -> {
            File dir = new File(activity.getCacheDir(), "cert");
            File file = new File(dir, "cert_" + activity.maskType + "_" + System.currentTimeMillis() + ".jpg");
            boolean saved = false;
            if (dir.isDirectory() || dir.mkdirs()) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    saved = false;
                }
            }
            final boolean ok = saved;
            activity.runOnUiThread(() -> {
                if (ok) {
                    Intent data = new Intent();
                    data.putExtra(CertCameraActivity.CERT_PATH_EXTRA, file.getAbsolutePath());
                    data.putExtra(CertCameraActivity.MASK_TYPE_EXTRA, activity.maskType);
                    activity.setResult(Activity.RESULT_OK, data);
                    answerPage(file.getAbsolutePath());
                } else {
                    activity.setResult(Activity.RESULT_CANCELED);
                }
                activity.finish();
            });
        });
    }

    /** A page that asked for the photo through ZMSSOZMAS.takeIdCard gets its {path, maskType}. */
    private void answerPage(String path) {
        ZMASWindowApiCallBack<HashMap<String, String>> page = TakeIdCardCallback.getAddMemberCallBack();
        if (page == null) return;
        TakeIdCardCallback.setAddMemberCallBack(null);
        HashMap<String, String> photo = new HashMap<>();
        photo.put("path", path);
        photo.put("maskType", String.valueOf(activity.maskType));
        page.onCall(photo);
    }
}
