package com.brivitro.framework.zmas.window.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.brivitro.framework.photo.take.CameraFragment;
import com.brivitro.framework.zmas.window.api.response.ZMASCameraResult;
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean;
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager;
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol;
import com.brivitro.framework.zmas.window.result.ZMASWindowResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 15: a page's ZMCamera.call opens the camera; the taken photo's path comes back. */
@RunWith(RobolectricTestRunner.class)
public class ZMASCameraTest {

    @Test
    public void takenPhotoComesBackToThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ZMASWindowManager.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<ZMASWindowResult<Object>> answers = new CopyOnWriteArrayList<>();

        ZMASWindowRequestBean request = new ZMASWindowRequestBean();
        request.method = "ZMCamera.call";
        request.callbackId = "cb-camera";
        Map<String, Object> params = new HashMap<>();
        params.put("type", 0);
        request.params = params;
        ZMASWindowManager.getInstance().call(activity, request, new ZMASCallProtocol<Object>() {
            @Override
            public void call(ZMASWindowResult<Object> result) {
                answers.add(result);
            }
        });
        long end = System.currentTimeMillis() + 30000;
        ShadowActivity.IntentForResult camera = null;
        while (camera == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            camera = shadowOf(activity).getNextStartedActivityForResult();
            if (camera == null) Thread.sleep(20);
        }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        CameraFragment fragment = (CameraFragment) activity.getFragmentManager().findFragmentByTag("CameraFragment");
        try (FileOutputStream out = new FileOutputStream(fragment.mTmpFile)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, answers.size());
        assertNull(answers.get(0).error);
        ZMASCameraResult result = (ZMASCameraResult) answers.get(0).params;
        assertEquals(fragment.mTmpFile.getPath(), result.imagePath);
        assertTrue(fragment.mTmpFile.length() > 0);
    }
}
