/*
 * Exercises CaptureBuilder and the CameraFragment it adds to a FragmentActivity. start() asks for
 * the camera permission if needed, then launches a system capture intent whose output is a content
 * Uri for a temp file under the picker's default path. On RESULT_OK the fragment either opens
 * IMGEditActivity on that file and relays the editor's saved path, or hands the temp path straight
 * to the callback and broadcasts a media scan. The picker singleton and the FileProvider cache are
 * cleared around every test.
 */
package com.brivitro.framework.photo.take;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.brivitro.framework.photo.FileProviderRoots;
import com.brivitro.framework.photo.PhotoPicker;
import com.brivitro.framework.photo.ui.edit.IMGEditActivity;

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
import java.util.ArrayList;
import java.util.List;

import camera.CaptureBuilder;

/** Job 33: the camera takes a photo for the picker's save path, optionally through the editor. */
@RunWith(RobolectricTestRunner.class)
public class CameraFragmentTest {

    /**
     * Runs both before and after each test. Neither a picker config nor roots cached for an
     * earlier test's files dir can then leak into this test or the next provider test.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        PhotoPicker.getInstance().reset();
        FileProviderRoots.forget();
    }

    private static void writePhoto(File file) throws Exception {
        // Creates the parent directory if it is missing. mkdirs returns false without failing when
        // the directory already exists.
        file.getParentFile().mkdirs();
        // A small 40x30 PNG is enough to give the editor a decodable, non-empty image.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first search for a visible view whose content description equals action. A hidden
     * ViewGroup cuts off its whole subtree, so controls of an inactive bar are not matched.
     * String.valueOf turns a missing description into "null", so a view without one can only match
     * the action "null".
     */
    private static View byAction(View view, String action) {
        if (action.contentEquals(String.valueOf(view.getContentDescription())) && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group.getVisibility() != View.VISIBLE) {
                return null;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byAction(group.getChildAt(i), action);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void photoGoesThroughTheEditorAndItsSavedCopyComesBack() throws Exception {
        // Granting CAMERA up front lets start() go straight to the capture intent, not to the
        // permission request seen in deniedCameraOpensNothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> delivered = new ArrayList<>();

        // throughEdit(true) sends the taken photo into the editor before anything reaches the
        // callback.
        new CaptureBuilder(activity).cameraType(CameraType.IMAGE).throughEdit(true).callback(delivered::add).start();

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri comes from the FileProvider, for a file named with the camera_ prefix
        // under the zcamera root.
        assertTrue(output.toString().startsWith("content://com.brivitro.zbox.fileprovider/zcamera/camera_"));
        // The fragment sits in the platform fragment manager, not the support one, under the tag
        // CameraFragment. The test reads its temp file field directly.
        CameraFragment fragment = (CameraFragment) activity.getFragmentManager().findFragmentByTag("CameraFragment");
        // Writes the image into the fragment's temp file before the result arrives, so the editor
        // has a real picture to open.
        writePhoto(fragment.mTmpFile);
        assertEquals(PhotoPicker.getInstance().getDefaultPath(), fragment.mTmpFile.getParent());

        // A null data intent is accepted. The fragment finds the photo through its own temp file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IMGEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The editor gets a file Uri of the temp file, not the content Uri that was handed to the
        // camera.
        assertEquals(Uri.fromFile(fragment.mTmpFile), edit.intent.getParcelableExtra(IMGEditActivity.EXTRA_IMAGE_URI));
        // Nothing is delivered until the editor answers.
        assertTrue(delivered.isEmpty());

        // the editor the camera opened: done saves the edited copy and hands it back
        File editDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "edited");
        editDir.mkdirs();
        // The save directory is added to the same intent before the editor is built, so the saved
        // copy lands where the test can check it.
        edit.intent.putExtra(IMGEditActivity.EXTRA_IMAGE_SAVE_PATH, editDir.getPath());
        IMGEditActivity editor = Robolectric.buildActivity(IMGEditActivity.class, edit.intent).setup().get();
        // Taps the editor's done control. With no edit config, this saves the image and finishes
        // with RESULT_OK.
        byAction(editor.getWindow().getDecorView(), "done").performClick();
        assertTrue(editor.isFinishing());
        Intent answer = shadowOf(editor).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, answer);

        // Exactly one path arrives, and it is the editor's saved copy rather than the temp file.
        assertEquals(1, delivered.size());
        File saved = new File(delivered.get(0));
        assertEquals(editDir, saved.getParentFile());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void withoutEditTheTakenFileIsHandedBackAndScanned_andCancelHandsNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> delivered = new ArrayList<>();
        // The same builder is started twice, which shows that a cancelled capture leaves it
        // reusable.
        CaptureBuilder builder = new CaptureBuilder(activity).cameraType(CameraType.VIDEO).callback(delivered::add);

        builder.start();
        ShadowActivity.IntentForResult cancelled = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_CANCELED reaches no callback.
        shadowOf(activity).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        assertTrue(delivered.isEmpty());

        builder.start();
        ShadowActivity.IntentForResult video = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.intent.getAction());
        CameraFragment fragment = (CameraFragment) activity.getFragmentManager().findFragmentByTag("CameraFragment");
        // For VIDEO, the temp file name ends in VIDEO_SUFFIX.
        assertTrue(fragment.mTmpFile.getName().endsWith(CameraFragment.VIDEO_SUFFIX));
        shadowOf(activity).receiveResult(video.intent, Activity.RESULT_OK, null);

        // Without throughEdit, the temp path itself is delivered, exactly once.
        assertEquals(List.of(fragment.mTmpFile.getPath()), delivered);
        // The first broadcast is the media-scan request, carrying the same file as a file Uri.
        Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(fragment.mTmpFile), scan.getData());
    }

    @Test
    public void deniedCameraOpensNothing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // No permission is granted here, so start() requests it. The callback throws, so any
        // delivery would fail the test.
        new CaptureBuilder(activity).callback(path -> { throw new AssertionError(path); }).start();
        // the system asks; the answer "denied" leaves the camera closed
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // The denial is fed straight into the bb.PermissionManager singleton under its request
        // code, in the shape of the system's reply.
        bb.PermissionManager.getInstance().onRequestPermissionsResult(bb.PermissionManager.REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        // No capture intent follows a denial.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The fragment stays attached after the denial.
        assertNotNull(activity.getFragmentManager().findFragmentByTag("CameraFragment"));
    }
}
