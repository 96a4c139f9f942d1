/*
 * Checks TackPictureActivity together with the ImageCaptureManager singleton. The test sets a
 * photo path and a callback on the singleton, then builds the activity, which starts an image
 * capture intent whose output Uri FileProvider makes for that path. A cancel finishes the activity
 * without calling back. RESULT_OK passes the photo's path to the callback once and then clears the
 * callback.
 */
package com.brivitro.framework.photo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.brivitro.framework.photo.FileProviderRoots;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.ImageCaptureManager;

@RunWith(RobolectricTestRunner.class)
public class TackPictureActivityTest {

    /**
     * FileProvider keeps the roots it resolved per authority in a static cache, and each Robolectric test has
     * another files dir: forget them before and after, so this test and the other tests of the provider see their own.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // Clearing the callback keeps a listener left over from another test from receiving this
        // test's photo.
        ImageCaptureManager.getInstance().clearCallback();
        FileProviderRoots.forget();
    }

    private ActivityController<TackPictureActivity> openCamera(List<String> captured) {
        // The file lies under zcamera in the files dir, so it maps to the provider's zcamera root
        // and gives the exact Uri checked below.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "zcamera/shot.jpg");
        ImageCaptureManager.getInstance().setPhotoPath(photo.getPath());
        ImageCaptureManager.getInstance().setCallback(captured::add);
        return Robolectric.buildActivity(TackPictureActivity.class).setup();
    }

    @Test
    public void cameraIsAskedToWriteThePhotoAndItsPathComesBackOnce() {
        List<String> captured = new ArrayList<>();
        // The first launch is cancelled with the same list attached, so any delivery from it would
        // break the later equality check.
        TackPictureActivity cancelled = openCamera(captured).get();
        ShadowActivity.IntentForResult first = shadowOf(cancelled).getNextStartedActivityForResult();
        shadowOf(cancelled).receiveResult(first.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(), captured);
        assertTrue(cancelled.isFinishing());

        TackPictureActivity activity = openCamera(captured).get();

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.brivitro.zbox.fileprovider/zcamera/shot.jpg", output.toString());

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);

        // Only the second launch delivers, and only once. photoFile holds the path set through the
        // singleton.
        assertEquals(List.of(activity.photoFile.getPath()), captured);
        // The callback is dropped after its single use.
        assertNull(ImageCaptureManager.getInstance().getCallback());
        assertTrue(activity.isFinishing());
    }
}
