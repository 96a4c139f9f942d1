/*
 * Opens a WebActivity on a stub-served page, fakes the web view's hit test as an image and fires
 * its long-click listener to bring up the image sheet. longPressImage returns that sheet. One test
 * taps save and checks the toast, the media scan broadcast and the file in DCIM. The other
 * installs one package, taps share, picks a target by its label through withText, and checks the
 * ACTION_SEND intent and the bytes behind its content uri. Work that finishes later is awaited
 * with WaitsKt.waitFor, up to 30000.
 */
package com.brivitro.framework.webapp.bridge;

import static com.brivitro.base.StubUploads.putToStub;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivitro.framework.webapp.R;
import com.brivitro.framework.webapp.WebActivity;
import com.brivitro.framework.webapp.ui.H5AbstractActivity;
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager;
import com.brivitro.zbox.module.main.WaitsKt;
import com.tencent.smtt.sdk.QbSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A long press on a web page's image opens the image sheet: the picture is saved to the album, or
 * shared to the chat apps the phone has.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageHandlerTest {
    /**
     * The image bytes served at web/media/sheet.png, later compared byte for byte with the shared
     * file.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==",
            Base64.DEFAULT);
    private StubServer server;
    private WebActivity window;

    @Before
    public void setUp() throws Exception {
        QbSdk.forceSysWebView();
        QbSdk.disAllowThirdAppDownload();
        ZMASWindowManager.init(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        // Served with the image/png content type; the hit test in longPressImage points at this
        // url.
        putToStub("web/media/sheet.png", PNG, "image/png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(H5AbstractActivity.KEY_URL, server.baseUrl() + "web/page.html");
        // KEY_URL gives the activity the page to load; setup() runs the lifecycle so the fragment
        // and its web view exist before any test.
        window = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private Dialog longPressImage() {
        // Setting IMAGE_TYPE with the image url makes the web view report the long-pressed spot as
        // that image.
        android.webkit.WebView inner = (android.webkit.WebView) window.getWebFragment().ztoBridgeWebView.getWebView().getView();
        ((ShadowWebView) shadowOf(inner)).setHitTestResult(ShadowWebView.createHitTestResult(
                android.webkit.WebView.HitTestResult.IMAGE_TYPE, server.baseUrl() + "web/media/sheet.png"));
        View.OnLongClickListener onLongPress = shadowOf(inner).getOnLongClickListener();
        assertNotNull("the page listens for long presses", onLongPress);
        // The listener must consume the press, and the latest dialog must be the image sheet,
        // recognised by its save view.
        assertTrue(onLongPress.onLongClick(inner));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet.findViewById(R.id.txt_image_save));
        return sheet;
    }

    /**
     * Depth-first search from view for the first TextView whose text equals text; contentEquals
     * compares any CharSequence, styled text included. It returns null when nothing matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void savingThePressedImagePutsItInTheAlbum() {
        // Saving finishes later, so the test waits until the latest toast reads 图片已保存到相册.
        longPressImage().findViewById(R.id.txt_image_save).performClick();

        assertTrue("saved", WaitsKt.waitFor(30000, () -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast())));
        // The first broadcast must ask the media scanner to scan the file, and its data path gives
        // the saved file.
        Intent scan = shadowOf(window).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), saved.getParentFile());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void sharingOffersTheInstalledChatAppsAndSendsTheImageToThePickedOne() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // With only com.tencent.mm installed, the panel is expected to show 朋友圈 and not 钉钉.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        longPressImage().findViewById(R.id.txt_image_share).performClick();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(panel, "朋友圈"));
        assertNull(withText(panel, "钉钉"));
        withText(panel, "微信").performClick();

        assertTrue("shared", WaitsKt.waitFor(30000, () -> {
            // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
            // returns the same one.
            Intent next = shadowOf(window).peekNextStartedActivity();
            return next != null && Intent.ACTION_SEND.equals(next.getAction());
        }));
        Intent share = shadowOf(window).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getPackage());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through the app's .fileprovider authority; the uri's last path
        // segment names the file under cache/share.
        assertEquals(window.getPackageName() + ".fileprovider", stream.getAuthority());
        File shared = new File(window.getCacheDir(), "share/" + stream.getLastPathSegment());
        assertArrayEquals(PNG, java.nio.file.Files.readAllBytes(shared.toPath()));
    }
}
