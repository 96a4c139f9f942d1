/*
 * Exercises WebActivity and its WebFragment under Robolectric, with QbSdk told to use the platform
 * web view. Pages come from StubServer. WebPage helpers call bridge methods with a callback id and
 * expose the last script the app evaluated, which is where every answer is searched for.
 * Robolectric's WebView has no rendering engine, so the white-screen and recent-visit tests swap
 * its provider for a proxy that reports 100 % progress around onPageFinished. ShadowScanner holds
 * media-scan requests so the test decides when a saved image counts as scanned.
 */
package com.brivitro.framework.webapp;

import static com.brivitro.base.StubUploads.putToStub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.cloud.StubFilesKt;
import com.brivitro.framework.webapp.bridge.ZMASWindowInterface;
import com.brivitro.framework.webapp.ui.H5AbstractActivity;
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager;
import com.brivitro.zbox.module.main.floating.ZBoxWebFloatingInfo;
import com.brivitro.zbox.module.main.floating.ZBoxWebFloatingManager;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        // Both QbSdk switches run before any web view is built, so pages load in the platform
        // WebView that ShadowWebView can inspect.
        QbSdk.forceSysWebView();
        QbSdk.disAllowThirdAppDownload();
        // Initialised with the application before any page uses the window bridge.
        ZMASWindowManager.init(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Drains the main looper on every pass, so posted callbacks run while it polls. It checks
     * every 20 ms for up to 30 s, then throws an AssertionError naming what it waited for.
     */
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

        // openWindow both answers the calling page with a script carrying cb_1 and starts a
        // WebActivity from the application.
        page.calls("openWindow", "cb_1", new JSONObject().put("appKey", "demo").put("path", "index.html").toString());

        assertTrue(page.lastScript(), page.lastScript().contains("cb_1"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        WebActivity window = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        android.webkit.WebView inner = (android.webkit.WebView) window.getWebFragment().ztoBridgeWebView.getWebView().getView();
        ShadowWebView shadow = shadowOf(inner);
        assertEquals("http://127.0.0.1/demo/index.html", shadow.getLastLoadedUrl());

        // The window's title bar follows the title reported through the chrome client.
        shadow.getWebChromeClient().onReceivedTitle(inner, "报销单");
        assertEquals("报销单", ((TextView) window.findViewById(R.id.web_title)).getText().toString());
    }

    @Test
    public void aWindowWithoutAPageCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        // An intent without KEY_URL makes the window finish during setup.
        assertTrue(Robolectric.buildActivity(WebActivity.class, intent).setup().get().isFinishing());
    }

    /** The device's media scanner: keeps each scan request; the test plays the scan finishing. */
    @Implements(MediaScannerConnection.class)
    public static class ShadowScanner extends ShadowMediaScannerConnection {
        /**
         * A concurrent list, so entries added from any thread are visible to the polling test.
         * Each entry is {first path, completion listener}, and the list is cleared at the start of
         * the test that installs this shadow.
         */
        static final List<Object[]> requests = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Only the first path is kept and the listener is held, not called, so the save stays
            // pending until the test calls onScanCompleted.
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
        // A real 8x8 PNG is served so the download decodes, yet the saved file is expected to have
        // a .jpg name, as asserted below.
        putToStub("web/media/save.png", png.toByteArray(), "image/png");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(H5AbstractActivity.KEY_URL, server.baseUrl() + "web/page.html");
        WebActivity window = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebPage page = WebPage.of(window.getWebFragment(), server.baseUrl() + "web/page.html");
        page.drawn();

        page.calls("saveImage", "cb_2", new JSONObject().put("url", server.baseUrl() + "web/media/save.png").toString());

        waitFor("the scan of the saved picture", () -> !ShadowScanner.requests.isEmpty());
        // Confirms the picture was fetched from the stub server at exactly this path.
        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/web/media/save.png")));
        String scanned = (String) ShadowScanner.requests.get(0)[0];
        assertTrue(scanned, scanned.endsWith(".jpg"));
        String before = page.lastScript();
        // Until the scan completes the page must not have received the cb_2 answer.
        assertTrue(before == null || !before.contains("cb_2"));

        ((MediaScannerConnection.OnScanCompletedListener) ShadowScanner.requests.get(0)[1])
                .onScanCompleted(scanned, Uri.parse("content://media/external/images/media/1"));
        waitFor("the save answer", () -> page.lastScript() != null && page.lastScript().contains("cb_2"));
        // Either answer form passes: a "0" code in the JSON or a success text.
        assertTrue(page.lastScript(), page.lastScript().contains("\"code\":\"0\"") || page.lastScript().contains("success"));
        // The window's first broadcast is a media-scanner scan request for the saved file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(window).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void saveImageWithDataItCannotReadAnswersThePageWithTheFailure() throws Exception {
        StubServer server = StubServer.start();
        String url = server.baseUrl() + "web/page.html";
        WebPage page = WebPage.of(window(url).getWebFragment(), url);
        page.drawn();

        // The bare URL is sent as the data instead of a JSON object, and the answer code is 1004.
        String bare = saveImageAnswer(page, "cb_bare", server.baseUrl() + "web/media/save.png", "the answer to data it cannot read");
        assertTrue(bare, bare.contains("\"code\":\"1004\""));
    }

    @Test
    public void saveImageOfAPictureThatCannotBeFetchedAnswersThePageWithTheFailure() throws Exception {
        StubServer server = StubServer.start();
        String url = server.baseUrl() + "web/page.html";
        WebPage page = WebPage.of(window(url).getWebFragment(), url);
        page.drawn();

        // Three failures run on one page, each with its own callback id so each wait matches only
        // its own answer: a file the server lacks gives 404, a relative address 1001 and an empty
        // url 1004.
        String missing = saveImageAnswer(page, "cb_missing", new JSONObject().put("url", server.baseUrl() + "web/media/missing.png").toString(), "the answer to a picture the server lacks");
        assertTrue(missing, missing.contains("\"code\":\"404\""));
        String badUrl = saveImageAnswer(page, "cb_bad_url", new JSONObject().put("url", "save.png").toString(), "the answer to an address it cannot fetch");
        assertTrue(badUrl, badUrl.contains("\"code\":\"1001\""));
        String noUrl = saveImageAnswer(page, "cb_no_url", new JSONObject().put("url", "").toString(), "the answer to no address");
        assertTrue(noUrl, noUrl.contains("\"code\":\"1004\""));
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
        // The real provider is saved so it can be put back as soon as onPageFinished has read the
        // progress.
        Object engine = ReflectionHelpers.getField(inner, "mProvider");
        fullyLoaded(inner);
        shadowOf(inner).getWebViewClient().onPageFinished(inner, url);
        // Restored at once so later calls on the web view reach the real provider again.
        ReflectionHelpers.setField(inner, "mProvider", engine);
        // Nothing is reported when the page finishes; the white-screen check runs later.
        assertTrue(errors.isEmpty());
        // Three seconds of looper time let the delayed white-screen check run, and idle() then
        // runs anything it posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(Looper.getMainLooper()).idle();

        // A blank page yields one error, formatted by RecordingPageCallback as the code "WHITE
        // SCREEN" followed by the URL.
        assertEquals(List.of("WHITE SCREEN " + url), errors);
        assertEquals(Boolean.TRUE, WebFragment.getWhiteScreenMonitor(fragment).isWhiteScreen());
    }

    private static WebActivity window(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(H5AbstractActivity.KEY_URL, url);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /** Calls saveImage with the given data and waits for the page's answer to that call, without its escapes. */
    private static String saveImageAnswer(WebPage page, String callback, String data, String what) throws Exception {
        page.calls("saveImage", callback, data);
        waitFor(what, () -> page.lastScript() != null && page.lastScript().contains(callback));
        // Backslashes are stripped so escaped JSON inside the script, such as \"code\":\"404\",
        // can be matched as "code":"404".
        return page.lastScript().replace("\\", "");
    }

    /** What the page's window APIs answered it last (the script carries the answer URL-encoded). */
    private static String windowAnswer(WebPage page) {
        String script = page.lastScript();
        // Only scripts that dispatch callToJSEvent count as a window answer; any other script
        // gives "". The script is URL-decoded as UTF-8 before matching.
        return script != null && script.contains("callToJSEvent") ? URLDecoder.decode(script, StandardCharsets.UTF_8) : "";
    }

    @Test
    public void aPagesWindowApiWorksOnItsWindowAndItsAnswerReachesThePage() throws Exception {
        // Storage permissions are granted up front so the photo call reaches the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String url = StubServer.start().baseUrl() + "web/page.html";
        WebActivity window = window(url);
        WebPage page = WebPage.of(window.getWebFragment(), url);
        ZMASWindowInterface api = (ZMASWindowInterface) page.shadow.getJavascriptInterface(ZMASWindowInterface.NAME);

        // ZMPhoto.show asks for one photo, and the app answers by starting an activity for result,
        // which the test treats as the album.
        api.callNative("{\"method\":\"ZMPhoto.show\",\"callbackId\":\"ph_1\",\"params\":{\"switchType\":1,\"mediaType\":1,\"selectCount\":1}}");
        ShadowActivity.IntentForResult[] album = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda keep the intent it found.
        waitFor("the album", () -> (album[0] = shadowOf(window).getNextStartedActivityForResult()) != null);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album/web.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picked = new Intent();
        // The pick comes back as ClipData holding a file URI to a real PNG in the cache directory.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(photo)));
        shadowOf(window).receiveResult(album[0].intent, Activity.RESULT_OK, picked);

        waitFor("the answer", () -> windowAnswer(page).contains("ph_1"));
        // The answer must list results, and the picked file must keep its .png name.
        assertTrue(windowAnswer(page), windowAnswer(page).contains("\"results\":[{") && windowAnswer(page).contains(".png"));
    }

    @Test
    public void aLoadedPageIsARecentVisitAndLeftItGoesToTheFloatingList() throws Exception {
        // The floating manager's cache is filled by an init task. The test waits for it, then
        // empties the floating list so earlier tests leave nothing behind.
        waitFor("the floating windows' init task", () -> ZBoxWebFloatingManager.cache != null);
        ZBoxWebFloatingManager.INSTANCE.clearFloatingInfo();
        String url = StubServer.start().baseUrl() + "web/visit.html";
        WebActivity window = window(url);
        WebPage page = WebPage.of(window.getWebFragment(), url);
        // The title arrives before onPageFinished, because the visit is recorded with the title
        // known at that point.
        page.shadow.getWebChromeClient().onReceivedTitle(page.inner, "审批单");
        Object engine = ReflectionHelpers.getField(page.inner, "mProvider");
        // Progress must read 100 while onPageFinished runs for the visit to be recorded.
        fullyLoaded(page.inner);
        page.shadow.getWebViewClient().onPageFinished(page.inner, url);
        ReflectionHelpers.setField(page.inner, "mProvider", engine);

        ZBoxWebFloatingInfo visit = ZBoxWebFloatingManager.INSTANCE.loadLastVisitFloatingInfo().get(0);
        assertEquals(url + " 审批单", visit.getUrl() + " " + visit.getTitle());
        // Loading alone records a recent visit, while the floating list stays empty until the page
        // is left.
        assertTrue(ZBoxWebFloatingManager.INSTANCE.getFloatingInfos().isEmpty());

        // floating windows are on: the page left goes to the floating list, with its snapshot
        window.onBackPressed();
        assertTrue(window.isFinishing());
        ZBoxWebFloatingInfo floating = ZBoxWebFloatingManager.INSTANCE.getFloatingInfos().get(0);
        assertEquals(url + " 审批单", floating.getUrl() + " " + floating.getTitle());
        // The floating entry carries a snapshot file with content.
        assertTrue(new File(floating.getPreviewImagePath()).length() > 0);
        // Both lists are cleaned so this visit and floating entry do not reach other tests.
        ZBoxWebFloatingManager.INSTANCE.removeFromLastVisit(ZBoxWebFloatingManager.INSTANCE.loadLastVisitFloatingInfo());
        ZBoxWebFloatingManager.INSTANCE.clearFloatingInfo();
    }

    @Test
    public void aDocumentPickedOnTheBrowserPageReachesTheCallingPage() throws Exception {
        StubServer server = StubServer.start();
        // Puts a PDF on the stub cloud drive so the document browser has an item to list.
        StubFilesKt.uploadToCloud("周报-选择.pdf", "本周完成", 0L);
        String url = server.baseUrl() + "web/page.html";
        WebPage caller = WebPage.of(window(url).getWebFragment(), url);
        ZMASWindowInterface api = (ZMASWindowInterface) caller.shadow.getJavascriptInterface(ZMASWindowInterface.NAME);
        // Clears earlier starts so the next peeked activity can only be the document browser.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        api.callNative("{\"method\":\"ZMDocument.show\",\"callbackId\":\"doc_1\",\"params\":{\"types\":\"pdf\",\"showFileExtensions\":true}}");
        waitFor("the document browser", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String browserUrl = opened.getStringExtra(H5AbstractActivity.KEY_URL);
        // The browser is a page on the stub server, and its query carries the requested types.
        assertTrue(browserUrl, browserUrl.startsWith(server.baseUrl() + "documentBrowser/index.html?types=pdf"));
        WebActivity browser = Robolectric.buildActivity(WebActivity.class, opened).setup().get();

        // the page lists the drive's document; a tap on it hands it back through the bridge, as its script does
        String html = new String(new URL(browserUrl).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher item = Pattern.compile("<li data-pick=\"([^\"]*)\">周报-选择.pdf</li>").matcher(html);
        assertTrue(html, item.find());
        // The data-pick attribute is HTML-escaped. &amp; is undone last, so text like &amp;quot;
        // becomes &quot; rather than a quote.
        String pick = item.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&");
        WebPage.of(browser.getWebFragment(), browserUrl).calls("selectCallback", "cb_pick", pick);

        waitFor("the pick", () -> windowAnswer(caller).contains("doc_1"));
        assertTrue(windowAnswer(caller), windowAnswer(caller).contains("\"name\":\"周报-选择.pdf\""));
        // After the pick, the browser window finishes and the caller gets doc_1 with the file's
        // name.
        assertTrue(browser.isFinishing());
    }

    /** The engine reports the page at 100 %: Robolectric's web view has no engine, its provider answers 0. */
    private static void fullyLoaded(android.webkit.WebView inner) throws Exception {
        Class<?> providerType = Class.forName("android.webkit.WebViewProvider");
        Object engine = ReflectionHelpers.getField(inner, "mProvider");
        // Every WebViewProvider method except getProgress forwards to the real provider, while
        // getProgress answers 100, so any load check that reads progress sees a full load.
        Object provider = Proxy.newProxyInstance(providerType.getClassLoader(), new Class<?>[]{providerType}, (p, method, args) ->
                method.getName().equals("getProgress") ? Integer.valueOf(100) : method.invoke(engine, args));
        // The caller must save the original provider beforehand and restore it afterwards.
        ReflectionHelpers.setField(inner, "mProvider", provider);
    }

    /**
     * Keeps only page errors, each as "code url", and ignores every other callback.
     */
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
