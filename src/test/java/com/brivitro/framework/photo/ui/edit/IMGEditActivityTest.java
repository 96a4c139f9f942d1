/*
 * Drives IMGEditActivity with native graphics, so drawing and PNG compression produce real pixels.
 * Each test writes a 400x400 white PNG and opens the editor with its file Uri, a save directory
 * and an optional JSON config. It then works the controls through views found by content
 * description. Strokes are checked by counting strongly red pixels in the saved bitmaps. Results
 * are read from the finished activity's result intent, from the action-sheet dialog, or from the
 * PhotoPicker listener for a head pick.
 */
package com.brivitro.framework.photo.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.framework.photo.PhotoPicker;
import com.brivitro.framework.photo.PhotoType;
import com.brivitro.framework.photo.ui.edit.core.IMGMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Job 35: the image editor draws on the photo, keeps undo/redo, and saves the result where asked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IMGEditActivityTest {

    @After
    public void resetPicker() {
        PhotoPicker.getInstance().reset();
    }

    private static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "in/photo.png");
        file.getParentFile().mkdirs();
        // The white background means any red that redPixels counts can only come from a doodle
        // stroke.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * setup() runs the full lifecycle. drag and the clip gesture then read the view's width and
     * height.
     */
    private static IMGEditActivity open(File photo, File saveDir, String configJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMGEditActivity.class)
                .putExtra(IMGEditActivity.EXTRA_IMAGE_URI, Uri.fromFile(photo))
                .putExtra(IMGEditActivity.EXTRA_IMAGE_SAVE_PATH, saveDir.getPath());
        // When configJson is null, the config extra is left out entirely rather than sent as null.
        if (configJson != null) {
            intent.putExtra(IMGEditActivity.EXTRA_IMAGE_EDIT_CONFIG, configJson);
        }
        return Robolectric.buildActivity(IMGEditActivity.class, intent).setup().get();
    }

    private static void click(Activity activity, String action) {
        // If no visible view carries the description, button is null and the click throws, which
        // fails the test at the missing control.
        View button = byAction(activity.getWindow().getDecorView(), action);
        button.performClick();
    }

    private static View byAction(View view, String action) {
        // A view matches only while visible, and a hidden group stops the search below it, so
        // controls of a hidden bar are skipped.
        if (action.contentEquals(String.valueOf(view.getContentDescription())) && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byAction(group.getChildAt(i), action);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A stroke across the middle of the view. */
    private static void drag(View view) {
        // All events share one down time and one event time.
        long now = SystemClock.uptimeMillis();
        // The stroke runs along the vertical middle from x 0 to the full width. The ten moves land
        // at 10%, 20% and so on up to 100% of the width.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
        for (int x = 1; x <= 10; x++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, view.getWidth() * x / 10f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth(), y, 0));
    }

    private static Bitmap decode(String path) throws Exception {
        try (java.io.InputStream in = new java.io.BufferedInputStream(new java.io.FileInputStream(path))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Samples every second pixel in both directions, so the count covers about a quarter of the
     * red area. A sample counts when red is above 200 and green and blue are both below 90.
     */
    private static int redPixels(String path) throws Exception {
        Bitmap saved = decode(path);
        int red = 0;
        for (int y = 0; y < saved.getHeight(); y += 2) {
            for (int x = 0; x < saved.getWidth(); x += 2) {
                int c = saved.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) < 90 && Color.blue(c) < 90) {
                    red++;
                }
            }
        }
        return red;
    }

    @Test
    public void doodleIsSavedAndTheActionSheetItemIsReported() throws Exception {
        File saveDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "edited");
        IMGEditActivity activity = open(photo(), saveDir,
                "{\"actionSheet\":[{\"clickAction\":\"share\",\"name\":\"分享\"}],\"clickDoneTextAction\":\"done\"}");

        // Doodle mode shows the colour bar. The test expects the default stroke colour to pass the
        // red filter.
        click(activity, "doodle");
        assertEquals(IMGMode.DOODLE, activity.imgView.getMode());
        assertEquals(View.VISIBLE, activity.colorBar.getVisibility());
        drag(activity.imgView);
        // Saves a snapshot of the current picture and returns its path, which lets the test
        // inspect the image mid-edit.
        String withStroke = activity.saveBitmapToFile(false);
        // More than 20 red samples shows that the stroke reached the bitmap.
        assertTrue(redPixels(withStroke) > 20);

        click(activity, "undo");
        // Undo removes the stroke completely, down to zero red samples.
        assertEquals(0, redPixels(activity.saveBitmapToFile(false)));
        // Redo puts the stroke back, as the count on the final saved file confirms.
        click(activity, "redo");

        click(activity, "done");
        // Runs pending main-thread work, including showing the sheet, before the latest dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping row 0 picks the share item. The editor should then finish with RESULT_OK, the
        // item's clickAction and the saved path.
        sheet.getListView().performItemClick(null, 0, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("share", result.getStringExtra(IMGEditActivity.EXTRA_ACTION_CLICK_TYPE));
        File saved = new File(result.getStringExtra(IMGEditActivity.EXTRA_IMAGE_SAVE_PATH));
        // The saved file sits directly in the configured save directory.
        assertEquals(saveDir, saved.getParentFile());
        assertTrue(redPixels(saved.getPath()) > 20);
    }

    @Test
    public void anActionSheetShowingWhenTheScreenRotatesStillReportsTheTappedItem() throws Exception {
        IMGEditActivity activity = open(photo(), new File(RuntimeEnvironment.getApplication().getFilesDir(), "turned"),
                "{\"actionSheet\":[{\"clickAction\":\"share\",\"name\":\"分享\"}]}");
        click(activity, "done");
        // Recreating while the sheet is open models a rotation. The sheet then has to be shown
        // again for the new activity instance.
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("分享", sheet.getListView().getAdapter().getItem(0));
        sheet.getListView().performItemClick(null, 0, 0);
        // The sheet's owner is the recreated activity, so its result, not the old instance's,
        // carries the tapped item.
        IMGEditActivity restored = (IMGEditActivity) sheet.getOwnerActivity();
        assertTrue(restored != activity && restored.isFinishing());
        assertEquals("share", shadowOf(restored).getResultIntent().getStringExtra(IMGEditActivity.EXTRA_ACTION_CLICK_TYPE));
    }

    @Test
    public void clipCutsTheImage_andAHeadPickGoesToThePickerListener() throws Exception {
        List<List<String>> picked = new ArrayList<>();
        // The HEAD photo type sends the edited image to the picker's result listener as a list of
        // paths.
        PhotoPicker.create().photoType(PhotoType.HEAD).resultListener((result, artwork) -> picked.add(result));
        File saveDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "head");
        IMGEditActivity activity = open(photo(), saveDir, null);

        click(activity, "clip");
        assertEquals(View.VISIBLE, activity.clipBar.getVisibility());
        View view = activity.imgView;
        long now = SystemClock.uptimeMillis();
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        // A short diagonal drag from 20 pixels up and left of the centre to 20 pixels down and
        // right changes the clip. A saved width below 400 shows the change took effect.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cx - 20, cy - 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, cx + 20, cy + 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, cx + 20, cy + 20, 0));
        // The control described as reset brings back the main bar. The width check below shows the
        // cut is kept.
        click(activity, "reset");
        assertEquals(View.VISIBLE, activity.mainBar.getVisibility());

        click(activity, "done");

        // A head pick goes to the listener instead of an activity result, so the result code stays
        // RESULT_CANCELED.
        assertEquals(1, picked.size());
        Bitmap saved = decode(picked.get(0).get(0));
        assertTrue(saved.getWidth() < 400 && saved.getWidth() > 0);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // After delivering, the picker's type goes back to SELECT.
        assertEquals(PhotoType.SELECT, PhotoPicker.getInstance().getConfig().getType());
    }

    @Test
    public void anImageItCannotReadClosesTheEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMGEditActivity.class)
                .putExtra(IMGEditActivity.EXTRA_IMAGE_URI, Uri.parse("https://example.invalid/a.png"));
        // Only create() runs, because the editor is expected to finish while creating when it
        // cannot read the image.
        IMGEditActivity activity = Robolectric.buildActivity(IMGEditActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }
}
