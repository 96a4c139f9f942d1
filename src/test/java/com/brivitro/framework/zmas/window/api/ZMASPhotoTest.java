/*
 * Calls the window API's album and camera methods as a page's JS would, and answers the screens
 * they start. open() sends a request with a method, callback id "cb" and params through
 * ZMASWindowManager.call. The protocol it passes adds each result to answers. open() then runs the
 * main looper until the activity has started a screen for its result, and returns that screen. The
 * test answers the screen with receiveResult, and waitForAnswer polls until a reply reaches
 * answers. setUp clears the file provider roots, grants storage permissions, initialises the
 * manager and builds a FragmentActivity; the same clearing also runs after each test.
 */
package com.brivitro.framework.zmas.window.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.brivitro.framework.photo.FileProviderRoots;
import com.brivitro.framework.photo.PhotoPicker;
import com.brivitro.framework.photo.take.CameraFragment;
import com.brivitro.framework.zmas.window.api.response.ZMASCameraResult;
import com.brivitro.framework.zmas.window.api.response.ZMASPhotoResult;
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean;
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager;
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol;
import com.brivitro.framework.zmas.window.result.ZMASWindowResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Jobs 14 and 15: a page's ZMPhoto.show opens the album, ZMCamera.call the camera; the media come back to the page. */
@RunWith(RobolectricTestRunner.class)
public class ZMASPhotoTest {
    private FragmentActivity activity;
    /**
     * Results may be added from another thread while the test thread polls, so the list is
     * copy-on-write.
     */
    private final List<ZMASWindowResult<Object>> answers = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // setUp runs the @After method too, so roots left by an earlier test are gone before the
        // manager is initialised.
        forgetFileProviderRoots();
        // Storage permissions are granted before any call, so the album flow can start its screen
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ZMASWindowManager.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void forgetFileProviderRoots() throws Exception {
        FileProviderRoots.forget();
    }

    private ShadowActivity.IntentForResult show(int selectCount) throws InterruptedException {
        Map<String, Object> params = new HashMap<>();
        params.put("switchType", 1);
        params.put("mediaType", 1);
        // selectCount caps how many picked items are accepted. The refusal test passes 1 and then
        // returns 2.
        params.put("selectCount", selectCount);
        return open("ZMPhoto.show", params);
    }

    /** Calls the window API as a page's JS does and returns the screen it starts for its result. */
    private ShadowActivity.IntentForResult open(String method, Map<String, Object> params) throws InterruptedException {
        ZMASWindowRequestBean request = new ZMASWindowRequestBean();
        request.method = method;
        request.callbackId = "cb";
        request.params = params;
        ZMASWindowManager.getInstance().call(activity, request, new ZMASCallProtocol<Object>() {
            @Override
            public void call(ZMASWindowResult<Object> result) {
                answers.add(result);
            }
        });
        // The wait is capped at 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        ShadowActivity.IntentForResult started = null;
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // This consumes the started screen, so a later call returns only a newer one.
            started = shadowOf(activity).getNextStartedActivityForResult();
            if (started == null) {
                Thread.sleep(20);
            }
        }
        // null is returned when no screen was started within the time limit.
        return started;
    }

    private static Uri photo(String name) throws Exception {
        // Photos are written to an album folder in the cache directory, whose parent folders are
        // created first.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 6×4 PNG ensures the file is non-empty.
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static Intent picked(Uri... uris) {
        // The first URI opens the ClipData with an empty label, and the rest are added as items,
        // so at least one URI is required.
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        return data;
    }

    private void waitForAnswer() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void pickedPhotosComeBackWithTheirInfo() throws Exception {
        ShadowActivity.IntentForResult album = show(2);
        // The album is a GET_CONTENT request for images. Multiple selection is allowed because
        // selectCount is 2.
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        assertEquals("image/*", album.intent.getType());
        assertTrue(album.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // Two photos are returned, which is within the limit of 2.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, picked(photo("a.png"), photo("b.png")));
        waitForAnswer();

        assertEquals(1, answers.size());
        assertNull(answers.get(0).error);
        ZMASPhotoResult result = (ZMASPhotoResult) answers.get(0).params;
        assertEquals(2, result.results.size());
        for (ZMASPhotoResult.MediaInfo info : result.results) {
            // Each photo is copied into PhotoPicker's default folder, is not empty, and is
            // reported with type 1.
            assertEquals(PhotoPicker.getInstance().getDefaultPath(), new File(info.path).getParent());
            assertTrue(new File(info.path).length() > 0);
            assertEquals(1, info.type);
        }
    }

    @Test
    public void morePhotosThanAskedAreRefusedWithoutRetry() throws Exception {
        ShadowActivity.IntentForResult album = show(1);
        // Two photos are returned against a limit of 1.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, picked(photo("c.png"), photo("d.png")));
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal starts no new album screen, sends no answer to the page, and leaves the
        // default folder missing or empty.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(answers.isEmpty());
        File saved = new File(PhotoPicker.getInstance().getDefaultPath());
        assertTrue(!saved.exists() || saved.list().length == 0);
    }

    /** Job 15: a page's ZMCamera.call opens the camera; the taken photo's path comes back. */
    @Test
    public void takenPhotoComesBackToThePage() throws Exception {
        // The camera permission is granted only for this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Map<String, Object> params = new HashMap<>();
        params.put("type", 0);
        ShadowActivity.IntentForResult camera = open("ZMCamera.call", params);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // The camera flow adds a fragment tagged "CameraFragment" to the platform fragment
        // manager. Its mTmpFile is where the taken photo is expected.
        CameraFragment fragment = (CameraFragment) activity.getFragmentManager().findFragmentByTag("CameraFragment");
        // Writing an 8×6 PNG into that file fills it as a camera app would.
        try (FileOutputStream out = new FileOutputStream(fragment.mTmpFile)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, so the photo must be read from the temp file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitForAnswer();

        assertEquals(1, answers.size());
        assertNull(answers.get(0).error);
        // The answer's imagePath is the temp file's own path.
        assertEquals(fragment.mTmpFile.getPath(), ((ZMASCameraResult) answers.get(0).params).imagePath);
        assertTrue(fragment.mTmpFile.length() > 0);
    }
}
