/*
 * Drives WebFragment under Robolectric with the system WebView, calling its WebViewClient and
 * WebChromeClient hooks directly the way a page would trigger them. Each test opens a page either
 * through WebPage or through open(), which copies WebPage's web view and shadow into the fields.
 * It then plays one path: bridge script injection and a handler reply, a ZMini page served from
 * its zip package, a reported package failure, a tel: link handed to the dialer, local file
 * serving, and a window API reply. StubServer answers the HTTP requests, and putToStub registers
 * what it serves.
 */
package com.brivitro.framework.webapp;

import static com.brivitro.base.StubUploads.putToStub;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.webapp.bridge.ZMASWindowInterface;
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager;
import com.tencent.smtt.sdk.QbSdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web container page: WebFragment loads its url, the page's bridge script reaches the handlers, ZMini pages are
 * served from their offline package, and other schemes leave the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {
    /**
     * Set only by open(); they stay null in tests that build a WebPage themselves and read it from
     * there.
     */
    private AppCompatActivity activity;
    private android.webkit.WebView inner;
    private ShadowWebView shadow;

    /**
     * Builds a WebPage, which attaches a new WebFragment to the activity with commitNow. It keeps
     * the page's inner web view and its shadow so tests can call the clients directly.
     */
    private void open(String url) {
        WebPage page = new WebPage(activity, url);
        inner = page.inner;
        shadow = page.shadow;
    }

    @Before
    public void setUp() {
        // Forcing the system WebView makes the fragment's view an android.webkit.WebView, which
        // WebPage casts and Robolectric shadows; setUp runs before every test, so each one gets a
        // fresh activity.
        QbSdk.forceSysWebView();
        QbSdk.disAllowThirdAppDownload();
        ZMASWindowManager.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * A minimal main-frame GET request with no headers, no gesture and no redirect, for calling
     * the shouldInterceptRequest overload that takes a WebResourceRequest.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Polls for up to 5000 ms. Each round first runs everything posted to the main looper, so work
     * posted from other threads can land, then checks the condition and sleeps 20 ms. That is at
     * most about 250 rounds before it throws an AssertionError naming what.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    @Test
    public void pageLoadsAndItsBridgeCallIsAnswered() throws Exception {
        StubServer server = StubServer.start();
        String url = server.baseUrl() + "web/page.html";
        WebPage page = new WebPage(activity, url);
        // The constructor's loadUrl stays the last load the shadow records until drawn() injects
        // the bridge script through another loadUrl.
        assertEquals(url, page.shadow.getLastLoadedUrl());

        // the page is drawn far enough: the bridge script goes in
        page.drawn();
        assertTrue(page.shadow.getLastLoadedUrl().contains("WebViewJavascriptBridge"));

        // Sends an openWindow call with an empty appKey through the bridge queue; the reply is
        // read from the last evaluated script and must carry the callback id cb_9 and the code
        // 1004.
        page.calls("openWindow", "cb_9", new JSONObject().put("appKey", "").put("path", "index.html").toString());
        String answer = page.lastScript();
        assertTrue(answer, answer.contains("cb_9") && answer.contains("1004"));

        // the window APIs are there too
        ZMASWindowInterface window = (ZMASWindowInterface) page.shadow.getJavascriptInterface(ZMASWindowInterface.NAME);
        // syncCallNative returns its answer at once as a JSON string, with no callback id; for a
        // font name that isn't available, data.result is false.
        JSONObject sync = new JSONObject(window.syncCallNative("{\"method\":\"PortalFont.canUse\",\"params\":{\"name\":\"NoSuchFont\"}}"));
        assertFalse(sync.getJSONObject("data").getBoolean("result"));
    }

    @Test
    public void zminiPageIsServedFromItsOfflinePackage() throws Exception {
        StubServer server = StubServer.start();
        // Builds the offline package in memory: a zip with the single entry app/index.html, whose
        // UTF-8 text is later compared with the intercepted response.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("app/index.html"));
            out.write("<html>离线页面</html>".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // The stub key carries the page address without its query, while the page itself opens
        // with ?zmini_enabled=true.
        putToStub("zmini/package?url=" + URLEncoder.encode("https://h5.example/app/index.html", "UTF-8"), zip.toByteArray());

        String page = "https://h5.example/app/index.html?zmini_enabled=true";
        open(page);
        // The load happens only after the package arrives, so the test polls until the shadow's
        // last loaded url is the page itself.
        waitFor("the offline page", () -> page.equals(shadow.getLastLoadedUrl()));
        // Intercepting the page's own address must now answer from the package rather than with
        // null.
        WebResourceResponse response = shadow.getWebViewClient().shouldInterceptRequest(inner, request(page));
        assertNotNull(response);
        assertEquals("<html>离线页面</html>", new String(response.getData().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void missingOfflinePackageReportsTheFailure() throws Exception {
        StubServer.start();
        List<String> failures = new ArrayList<>();
        WebFragment page = new WebFragment();
        // Both callbacks are recorded, so an unexpected success would show up as "success" in the
        // first entry.
        page.setLoadStateListener(new WebFragment.LoadStateListener() {
            public void onLoadSuccess() {
                failures.add("success");
            }

            public void onLoadFailed(int errorCode, String description) {
                failures.add(errorCode + " " + description);
            }
        });
        page.setPageCallback(new RecordingPageCallback());
        Bundle args = new Bundle();
        args.putString("url", "https://h5.example/none/index.html?zmini_enabled=true");
        page.setArguments(args);
        // commitNow attaches the fragment at once, which starts the load of the url from its
        // arguments.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitFor("the failure", () -> !failures.isEmpty());
        // The failure must arrive as the code -1 with the description 资源包下载失败.
        assertEquals("-1 资源包下载失败", failures.get(0));
    }

    @Test
    public void phoneLinksLeaveThePageForTheDialer() {
        open("https://h5.example/page.html");
        // true means the WebView doesn't load the tel: url; the fragment is expected to start a
        // dial intent carrying the same url instead.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(inner, "tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    /**
     * Writes the UTF-8 bytes of 内容 to name in dir, replacing any earlier content, and returns the
     * file.
     */
    private File fileIn(File dir, String name) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), "内容".getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void localHostServesCachedPhotosButNotTheAppsFiles() throws Exception {
        open("https://h5.example/page.html");
        File photo = fileIn(activity.getCacheDir(), "photo.jpg");
        File data = fileIn(activity.getFilesDir(), "data.txt");
        assertNotNull(shadow.getWebViewClient().shouldInterceptRequest(inner, request("http://ztb.web.app" + photo.getPath())));
        assertNull(shadow.getWebViewClient().shouldInterceptRequest(inner, request("http://ztb.web.app" + data.getPath())));
    }

    @Test
    public void localHostUrlServesCachedPhotosButNotTheAppsFiles() throws Exception {
        // The same case as the test above, through the shouldInterceptRequest overload that takes
        // a plain url string.
        open("https://h5.example/page.html");
        File photo = fileIn(activity.getCacheDir(), "photo.jpg");
        File data = fileIn(activity.getFilesDir(), "data.txt");
        assertNotNull(shadow.getWebViewClient().shouldInterceptRequest(inner, "http://ztb.web.app" + photo.getPath()));
        assertNull(shadow.getWebViewClient().shouldInterceptRequest(inner, "http://ztb.web.app" + data.getPath()));
    }

    @Test
    public void windowAnswersReachOnlyIframesOfThePagesOrigin() throws Exception {
        WebPage page = new WebPage(activity, "https://h5.example/page.html");
        ZMASWindowInterface window = (ZMASWindowInterface) page.shadow.getJavascriptInterface(ZMASWindowInterface.NAME);
        // callNative answers asynchronously through the callback id w-2, so the test waits for a
        // script containing callToJSEvent.
        window.callNative("{\"method\":\"PortalFont.canUse\",\"callbackId\":\"w-2\",\"params\":{\"name\":\"NoSuchFont\"}}");
        waitFor("the window answer", () -> page.lastScript() != null && page.lastScript().contains("callToJSEvent"));
        // Only the end of the script is checked: its last argument must be '/'.
        assertTrue(page.lastScript(), page.lastScript().endsWith("}, '/'); };"));
    }

    /**
     * A no-op PageCallback; every method ignores its input.
     */
    private static class RecordingPageCallback implements WebFragment.PageCallback {
        public void onProgressChanged(int progress) { }
        public void setTitle(String title) { }
        public void setLoadSuccess(boolean success) { }
        public void setLoadError(int errorCode, String description) { }
        public void setCanGoBack(boolean canGoBack) { }
        public void onPageLoaded(String url) { }
        public void onPageError(String code, String description, String url) { }
    }
}
