package com.brivitro.framework.webapp.bridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.webapp.R;
import com.brivitro.framework.webapp.WebPage;
import com.tencent.smtt.sdk.QbSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page's {@code <input type=file accept=image/*>}: the picker sheet opens, the album's picture goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class MediaChooserTest {

    /** What a page's {@code <input type=file>} accepting the type hands the chooser. */
    private static WebChromeClient.FileChooserParams accepting(String type) {
        // Single-file mode with one accepted type and no capture; the title, filename hint and
        // createIntent are all null.
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    @Test
    public void pictureFromTheAlbumGoesToThePagesInput() {
        QbSdk.forceSysWebView();
        QbSdk.disAllowThirdAppDownload();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebPage page = new WebPage(activity, "https://h5.example/form.html");

        List<Uri[]> chosen = new ArrayList<>();
        WebChromeClient.FileChooserParams images = accepting("image/*");
        // chosen::add serves as the value callback, and true means the chooser took the request;
        // the sheet appears through the main looper, hence the idle that follows.
        assertTrue(page.shadow.getWebChromeClient().onShowFileChooser(page.inner, chosen::add, images));
        ShadowLooper.idleMainLooper();

        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.textView_open_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content uri is given readable bytes, since the picture reaches the page as a
        // file uri rather than as this content uri.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("img".getBytes(StandardCharsets.UTF_8)));
        // The request code must be the one the album was started with, or the result isn't matched
        // to the pending chooser.
        page.fragment.onActivityResult(album.requestCode, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, chosen.size());
        assertEquals("file", chosen.get(0)[0].getScheme());
    }

    @Test
    public void fileFromThePickerGoesToThePagesInput() {
        QbSdk.forceSysWebView();
        QbSdk.disAllowThirdAppDownload();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebPage page = new WebPage(activity, "https://h5.example/form.html");

        List<Uri[]> chosen = new ArrayList<>();
        // The non-image type skips the sheet: the picker is already started when onShowFileChooser
        // returns.
        WebChromeClient.FileChooserParams files = accepting("application/pdf");
        assertTrue(page.shadow.getWebChromeClient().onShowFileChooser(page.inner, chosen::add, files));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/3");
        // Here the picked content uri must reach the callback unchanged.
        page.fragment.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, chosen.size());
        assertEquals(picked, chosen.get(0)[0]);
    }
}
