/*
 * Sends chooseImage through the bridge queue of a drawn WebPage, answers the started album pick
 * with onActivityResult, and reads the reply from the last script run in the page. Camera and
 * storage permissions are granted before the activity exists, and the tests expect the album to
 * open at once.
 */
package com.brivitro.framework.webapp.bridge.handler;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.webapp.WebPage;
import com.tencent.smtt.sdk.QbSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page asks for a picture ("chooseImage"): the album opens and the page gets the picked picture's path. */
@RunWith(RobolectricTestRunner.class)
public class MediaHandlerTest {
    private AppCompatActivity activity;
    private WebPage page;

    @Before
    public void setUp() {
        QbSdk.forceSysWebView();
        QbSdk.disAllowThirdAppDownload();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        page = new WebPage(activity, "https://h5.example/upload.html");
        // drawn() injects the bridge script, which the queue messages sent by calls() rely on.
        page.drawn();
    }

    @Test
    public void pickedPictureComesBackAsPath() throws Exception {
        page.calls("chooseImage", "cb_pic", "{\"camera\":false}");
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/42");
        // The picked uri gets the bytes "picture"; the path in the reply must point at a file
        // holding them.
        shadowOf(activity.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream("picture".getBytes(StandardCharsets.UTF_8)));
        page.fragment.onActivityResult(album.requestCode, Activity.RESULT_OK, new Intent().setData(picked));

        String script = page.lastScript();
        assertTrue(script, script.contains("cb_pic"));
        // The JSON inside the script is escaped, so backslashes are removed before matching;
        // \"code\":\"0\" becomes "code":"0".
        String answer = script.replace("\\", "");
        assertTrue(answer, answer.contains("\"code\":\"0\""));
        // Keeps the first entry of paths: from ..."paths":["/a/b.jpg"]... it yields /a/b.jpg. If
        // nothing matches, replaceAll returns the whole text, and reading that as a file fails.
        String path = answer.replaceAll(".*\"paths\":\\[\"([^\"]+)\".*", "$1");
        assertEquals("picture", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void cancelledPickIsReported() throws Exception {
        page.calls("chooseImage", "cb_none", "{\"camera\":false}");
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled pick comes back with no data intent; the reply must carry cb_none and 1008.
        page.fragment.onActivityResult(album.requestCode, Activity.RESULT_CANCELED, null);
        String script = page.lastScript();
        assertTrue(script, script.contains("cb_none") && script.contains("1008"));
    }
}
