package com.brivitro.framework.webapp;

import static com.brivitro.base.StubUploads.putToStub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.webapp.ui.H5AbstractActivity;
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager;
import com.tencent.smtt.sdk.QbSdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * The web page window: a page's openWindow opens the app's web window on the mini-app's page; saveImage stores
 * the picture the page names; a page that stays blank after loading is reported as a white screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private AppCompatActivity host;

    @Before
    public void setUp() {
        QbSdk.forceSysWebView();
        QbSdk.disAllowThirdAppDownload();
        ZMASWindowManager.init(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    @Test
    public void openWindowShowsTheMiniAppPageInTheWebWindow() throws Exception {
        StubServer server = StubServer.start();
        WebPage page = new WebPage(host, server.baseUrl() + "web/page.html");
        page.drawn();

        page.calls("openWindow", "cb_1", new JSONObject().put("appKey", "demo").put("path", "index.html").toString());

        assertTrue(page.lastScript(), page.lastScript().contains("cb_1"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        WebActivity window = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        android.webkit.WebView inner = (android.webkit.WebView) window.getWebFragment().ztoBridgeWebView.getWebView().getView();
        ShadowWebView shadow = shadowOf(inner);
        assertEquals("http://127.0.0.1/demo/index.html", shadow.getLastLoadedUrl());

        shadow.getWebChromeClient().onReceivedTitle(inner, "报销单");
        assertEquals("报销单", ((TextView) window.findViewById(R.id.web_title)).getText().toString());
    }

    @Test
    public void aWindowWithoutAPageCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        assertTrue(Robolectric.buildActivity(WebActivity.class, intent).setup().get().isFinishing());
    }

    /** The device's media scanner: keeps each scan request; the test plays the scan finishing. */
    @Implements(MediaScannerConnection.class)
    public static class ShadowScanner extends ShadowMediaScannerConnection {
        static final List<Object[]> requests = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            requests.add(new Object[]{paths[0], callback});
        }
    }

    @Test
    @Config(shadows = ShadowScanner.class)
    public void saveImageStoresThePictureThePageNames() throws Exception {
        ShadowScanner.requests.clear();
        StubServer server = StubServer.start();
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        putToStub("web/media/save.png", png.toByteArray(), "image/png");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(H5AbstractActivity.KEY_URL, server.baseUrl() + "web/page.html");
        WebActivity window = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebPage page = WebPage.of(window.getWebFragment(), server.baseUrl() + "web/page.html");
        page.drawn();

        page.calls("saveImage", "cb_2", new JSONObject().put("url", server.baseUrl() + "web/media/save.png").toString());

        waitFor("the scan of the saved picture", () -> !ShadowScanner.requests.isEmpty());
        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/web/media/save.png")));
        String scanned = (String) ShadowScanner.requests.get(0)[0];
        assertTrue(scanned, scanned.endsWith(".jpg"));
        String before = page.lastScript();
        assertTrue(before == null || !before.contains("cb_2"));

        ((MediaScannerConnection.OnScanCompletedListener) ShadowScanner.requests.get(0)[1])
                .onScanCompleted(scanned, Uri.parse("content://media/external/images/media/1"));
        waitFor("the save answer", () -> page.lastScript() != null && page.lastScript().contains("cb_2"));
        assertTrue(page.lastScript(), page.lastScript().contains("\"code\":\"0\"") || page.lastScript().contains("success"));
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(window).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void aPageThatStaysBlankIsReportedAsWhiteScreen() throws Exception {
        StubServer server = StubServer.start();
        String url = server.baseUrl() + "web/blank.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(H5AbstractActivity.KEY_URL, url);
        WebActivity window = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        List<String> errors = new ArrayList<>();
        WebFragment fragment = window.getWebFragment();
        fragment.setPageCallback(new RecordingPageCallback(errors));
        android.webkit.WebView inner = (android.webkit.WebView) fragment.ztoBridgeWebView.getWebView().getView();
        Object engine = ReflectionHelpers.getField(inner, "mProvider");
        fullyLoaded(inner);
        shadowOf(inner).getWebViewClient().onPageFinished(inner, url);
        ReflectionHelpers.setField(inner, "mProvider", engine);
        assertTrue(errors.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("WHITE SCREEN " + url), errors);
        assertEquals(Boolean.TRUE, WebFragment.getWhiteScreenMonitor(fragment).isWhiteScreen());
    }

    /** The engine reports the page at 100 %: Robolectric's web view has no engine, its provider answers 0. */
    private static void fullyLoaded(android.webkit.WebView inner) throws Exception {
        Class<?> providerType = Class.forName("android.webkit.WebViewProvider");
        Object provider = Proxy.newProxyInstance(providerType.getClassLoader(), new Class<?>[]{providerType}, (p, method, args) -> {
            if (method.getName().equals("getProgress")) return 100;
            Class<?> type = method.getReturnType();
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            if (type == long.class) return 0L;
            if (type == float.class) return 0f;
            return null;
        });
        ReflectionHelpers.setField(inner, "mProvider", provider);
    }

    private static class RecordingPageCallback implements WebFragment.PageCallback {
        private final List<String> errors;

        RecordingPageCallback(List<String> errors) {
            this.errors = errors;
        }

        public void onProgressChanged(int progress) { }
        public void setTitle(String title) { }
        public void setLoadSuccess(boolean success) { }
        public void setLoadError(int errorCode, String description) { }
        public void setCanGoBack(boolean canGoBack) { }
        public void onPageLoaded(String url) { }
        public void onPageError(String code, String description, String url) {
            errors.add(code + " " + url);
        }
    }
}
