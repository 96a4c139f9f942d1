/*
 * Robolectric tests call the page-facing modules the way the bridge does. Each module is looked up
 * by bridge name among those that ZRNReactPackage creates for one shared TestReactContext, then
 * called with lambda callbacks. Activities built with Robolectric become the context's current
 * page through onHostResume. The camera, album and editor cases follow a full round trip: the
 * module starts an activity for result, the test reads the started intent from the shadow, fakes
 * the result, and idles the main looper so the callback runs. The callback case uses two nested
 * activities to show a result travelling back to the opener through the router.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import com.brivitro.framework.photo.ui.edit.IMGEditActivity;
import com.brivitro.framework.zmas.window.ZMASWindow;
import com.brivitro.framework.zrn.ShadowArguments;
import com.brivitro.framework.zrn.TestReactContext;
import com.brivitro.framework.zrn.ZRN;
import com.brivitro.framework.zrn.bean.LaunchOption;
import com.brivitro.framework.zrn.containers.LegoRNActivity;
import com.brivitro.framework.zrn.react.ZRNReactPackage;
import com.brivitro.router.RouterActivityCallBack;
import com.brivitro.router.ZRouter;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pages call the file, camera, album, navigator and callback modules through the package the
 * container registers, as the bridge does (method calls with callbacks).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class ZRNPageModulesTest {
    private Application app;
    private TestReactContext context;

    /** The page that opened the React Native page and waits for its router callback. */
    public static class OpenerActivity extends Activity {
        /**
         * Filled by onPicked; the callback test reads it to see what the router delivered.
         */
        final List<Map<String, Object>> picked = new ArrayList<>();

        /**
         * The annotation marks onPicked as a router callback method, and its name is the one that
         * RNPageActivity's launch option lists.
         */
        @RouterActivityCallBack
        public void onPicked(Map<String, Object> result) {
            picked.add(result);
        }
    }

    /**
     * The callback test resumes this activity above OpenerActivity, so it is the context's current
     * page when ZRNCall is used.
     */
    public static class RNPageActivity extends Activity implements LegoRNActivity {
        @Override
        public LaunchOption getLaunchOption() {
            LaunchOption option = new LaunchOption();
            // onPicked must match the method name in OpenerActivity; the callback test passes only
            // when the result lands in that method.
            option.callbackMethods = new String[]{"onPicked"};
            return option;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ZMASWindow.init(app);
        // Each test shares one context: modules are looked up against it, and pages are resumed on
        // it.
        ZRN.init(app);
        ZRouter.init(app);
        context = new TestReactContext(app);
    }

    @SuppressWarnings("unchecked")
    private <T extends NativeModule> T module(String name) {
        // Lookup is by bridge name, not by class. The unchecked cast relies on the caller's target
        // type, so a wrong T fails with ClassCastException where the result is used.
        for (NativeModule module : new ZRNReactPackage().createNativeModules(context)) {
            if (module.getName().equals(name)) {
                return (T) module;
            }
        }
        // A name the package does not register fails the test at once, with that name in the
        // message.
        throw new AssertionError("no module " + name);
    }

    private Activity page(Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // setup takes the activity through create, start and resume, and onHostResume then makes
        // it current. When page is called twice, the later activity is the current one.
        context.onHostResume(activity);
        return activity;
    }

    @Test
    public void fileManagerCopiesListsAndEncodesFiles() throws Exception {
        RNFileManager files = module("ZRNFileManager");
        File dir = new File(app.getCacheDir(), "rnfiles");
        // All test files live in one cache subdirectory, and the remove call at the end deletes
        // that whole directory.
        dir.mkdirs();
        File source = new File(dir, "a.txt");
        Files.write(source.toPath(), "周报".getBytes(StandardCharsets.UTF_8));

        Object[] got = new Object[1];
        // copyFile reports success as boolean true in its first callback argument.
        files.copyFile(source.getPath(), new File(dir, "b.txt").getPath(), args -> got[0] = args[0]);
        assertEquals(true, got[0]);
        files.listDir(dir.getPath(), args -> got[0] = args[0]);
        // After the copy the directory lists two entries, a.txt and b.txt.
        assertEquals(2, ((ReadableArray) got[0]).size());
        files.toBase64(new File(dir, "b.txt").getPath(), args -> got[0] = args[0]);
        // toBase64 answers with a map whose base64 value decodes back to the original UTF-8 bytes.
        assertEquals("周报", new String(Base64.decode(((ReadableMap) got[0]).getString("base64"), Base64.DEFAULT), StandardCharsets.UTF_8));

        // write takes the text first and the target path second.
        files.write("日报", new File(dir, "c.txt").getPath(), args -> got[0] = args[0]);
        assertEquals(true, got[0]);
        assertEquals("日报", new String(Files.readAllBytes(new File(dir, "c.txt").toPath()), StandardCharsets.UTF_8));

        // remove on a directory deletes it together with its three files.
        files.remove(dir.getPath(), args -> got[0] = args[0]);
        assertEquals(true, got[0]);
        assertFalse(dir.exists());
    }

    @Test
    public void cameraPhotoComesBackWithItsPathAndSize() throws Exception {
        // The resumed activity is the page that the camera intent is started from and that the
        // result is checked against.
        Activity activity = page(Activity.class);
        Object[] got = new Object[1];
        ((RNCamera) module("ZRNCamera")).showCamera("image", args -> got[0] = args[0]);
        // Idling runs any work posted to the main looper before the shadow is asked for the
        // started intent.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo target is a content URI, and the test writes five bytes to it as the captured
        // photo.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{1, 2, 3, 4, 5});
        }
        // The result arrives through the context with no data intent, so the photo is known only
        // by the URI the module chose.
        context.onActivityResult(activity, camera.requestCode, Activity.RESULT_OK, null);

        ReadableMap result = (ReadableMap) got[0];
        assertNotNull(result);
        // The call asked for "image" and type comes back as 1. The size is the five bytes written,
        // and imagePath ends with the URI's last segment.
        assertEquals(1, result.getInt("type"));
        assertTrue(result.getString("imagePath").endsWith(output.getLastPathSegment()));
        assertEquals(5, result.getInt("size"));
    }

    @Test
    public void photosPickedInTheAlbumComeBackToThePage() throws Exception {
        Activity activity = page(Activity.class);
        Object[] got = new Object[2];
        RNPhotos photos = module("ZRNPhotos");
        photos.showPhotos(JavaOnlyMap.of("maxCount", 3, "selectType", 1, "mimeType", 1,
                "needCrop", false, "needEdit", false), args -> {
            got[0] = args[0];
            got[1] = args[1];
        });
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        assertEquals("image/*", album.intent.getType());
        // A real 4x4 PNG is written, so the file handed back is not empty.
        File picked = new File(app.getCacheDir(), "album/p.png");
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent data = new Intent();
        // The pick comes back as clip data holding one file URI, not as the intent's data URI.
        data.setClipData(ClipData.newRawUri("", Uri.fromFile(picked)));
        // Here the result goes through the activity shadow, while the camera test calls the
        // context directly.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();

        ReadableMap result = (ReadableMap) got[1];
        assertNotNull(result);
        // The callback has two arguments: null first and the result map second.
        assertEquals(null, got[0]);
        // count is 1, and value[0] is a path to a non-empty file.
        assertEquals(1, result.getInt("count"));
        assertTrue(new File(result.getArray("value").getString(0)).length() > 0);
    }

    @Test
    public void navigatorClosesTheCurrentPage() {
        // Two pages are resumed in order, so the later one is the context's current activity.
        Activity below = page(Activity.class);
        Activity current = page(Activity.class);
        RNNavigator navigator = module("ZRNNavigator");
        // close finishes only the current page and leaves the one below it running.
        navigator.close();
        assertTrue(current.isFinishing());
        assertFalse(below.isFinishing());
    }

    @Test
    public void callbackReachesTheOpenerThroughTheRouter() {
        OpenerActivity opener = (OpenerActivity) page(OpenerActivity.class);
        // The RN page is resumed after the opener, so it is current when ZRNCall sends its result.
        page(RNPageActivity.class);
        RNCall call = module("ZRNCall");
        // The map reaches OpenerActivity.onPicked through the router as a plain Map with the same
        // key.
        call.callback(JavaOnlyMap.of("orderId", "A7"));
        assertEquals(1, opener.picked.size());
        assertEquals("A7", opener.picked.get(0).get("orderId"));
    }

    @Test
    public void editedImageComesBackAtTheNewPath() throws Exception {
        Activity activity = page(Activity.class);
        File photo = new File(app.getCacheDir(), "album/e.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The 40 by 30 size lets the width check after editing confirm that the image kept its
            // dimensions.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Object[] got = new Object[2];
        RNPhotos photos = module("ZRNPhotos");
        // editImage starts IMGEditActivity for result, and its callback has two arguments.
        photos.editImage(photo.getPath(), args -> {
            got[0] = args[0];
            got[1] = args[1];
        });
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult editing = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IMGEditActivity.class.getName(), editing.intent.getComponent().getClassName());
        // The editor is built from the very intent the module started, so it opens the given
        // photo.
        IMGEditActivity editor = Robolectric.buildActivity(IMGEditActivity.class, editing.intent).setup().get();
        // onDoneClick acts as the user's confirm; the editor's result code and intent are then
        // passed back to the page.
        editor.onDoneClick();
        shadowOf(activity).receiveResult(editing.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The callback gives false first and the new file path second. A decoded width of 40 shows
        // the saved file holds the full-size image.
        assertEquals(false, got[0]);
        File edited = new File((String) got[1]);
        assertTrue(edited.isFile());
        assertEquals(40, android.graphics.BitmapFactory.decodeFile(edited.getPath()).getWidth());
    }
}
