/*
 * Runs ZRNBundleManager against a local StubServer. publish seeds a bundle and a release record.
 * Each test then starts a lookup whose Kotlin callback fires asynchronously, and waitFor polls
 * until the callback has stored its arguments before anything is asserted. App-key lookups yield a
 * download URL, a cached file path and an error. Route lookups yield a rewritten page URL or an
 * error. The batch query is checked only through the file it leaves in the cache.
 */
package com.brivitro.framework.zrn.cache;

import static com.brivitro.base.StubUploads.putToStub;
import android.app.Application;

import com.brivitro.framework.zrn.ZRN;
import com.brivitro.zbox.module.main.WaitsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The container resolves a React Native app's bundle by its app key: the release platform's newest
 * version, the bundle file downloaded into the cache, the fallbacks and the route page URL.
 */
@RunWith(RobolectricTestRunner.class)
public class ZRNBundleManagerTest {
    private StubServer server;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        ZRN.init(app);
    }

    /**
     * For ("zrn-bundle-a", "3") the bundle lies at web/media/zrn-bundle-a-3.bundle, and androidUrl
     * is that path plus ?appKey=zrn-bundle-a&version=3, which is how later assertions recognise
     * the version. bundleId is this app's package name.
     */
    private void publish(String appKey, String version, String stellarKey, String bundle) throws Exception {
        putToStub("web/media/" + appKey + "-" + version + ".bundle", bundle);
        putToStub("version/rn/app", "{\"bundleId\":\"" + RuntimeEnvironment.getApplication().getPackageName()
                + "\",\"appKey\":\"" + appKey + "\",\"versionCode\":\"" + version + "\",\"stellarKey\":\"" + stellarKey
                + "\",\"androidUrl\":\"" + server.baseUrl() + "web/media/" + appKey + "-" + version + ".bundle?appKey=" + appKey
                + "&version=" + version + "\"}");
    }

    /**
     * Polls for up to 30 seconds and then fails with the label, so a callback that never comes
     * does not hang the run.
     */
    private static void waitFor(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, WaitsKt.waitFor(30000, condition::getAsBoolean));
    }

    @Test
    public void appKeyResolvesToTheNewestBundleDownloadedIntoTheCache() throws Exception {
        publish("zrn-bundle-a", "3", "", "var page = 'A3';");
        AtomicReference<Object[]> answer = new AtomicReference<>();
        // The callback is a Kotlin function, so the Java lambda must return Unit.INSTANCE. Its
        // three arguments are stored together and read only once the wait has seen them.
        ZRNBundleManager.INSTANCE.getBundleDownloadFileByAppKey("zrn-bundle-a", (url, path, e) -> {
            answer.set(new Object[]{url, path, e});
            return Unit.INSTANCE;
        });
        waitFor("bundle", () -> answer.get() != null);

        assertNull(answer.get()[2]);
        String downloadUrl = (String) answer.get()[0];
        assertTrue(downloadUrl, downloadUrl.contains("appKey=zrn-bundle-a") && downloadUrl.contains("version=3"));
        File file = new File((String) answer.get()[1]);
        assertEquals("var page = 'A3';", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // The file must sit directly in the asset provider's cache directory.
        assertEquals(new File(AssetBundleProvider.INSTANCE.cacheDir()), file.getParentFile());
    }

    @Test
    public void routePageOfAnAppGetsTheBundleUrlAndRefusesANewerCode() throws Exception {
        publish("zrn-bundle-b", "5", "", "var page = 'B5';");
        AtomicReference<Object[]> route = new AtomicReference<>();
        ZRNBundleManager.INSTANCE.getStandardRouteUrl(
                "https://rn.example/rn/index.htm?appKey=zrn-bundle-b&moduleName=Home", (url, e) -> {
                    route.set(new Object[]{url, e});
                    return Unit.INSTANCE;
                });
        waitFor("route url", () -> route.get() != null);
        String url = (String) route.get()[0];
        // The page comes back wrapped as the url parameter of a route address, keeping
        // moduleName=Home and pointing at the version 5 bundle file.
        assertTrue(url, url.startsWith("https://routes.example/rn/index.htm?url="));
        assertTrue(url, url.contains("moduleName=Home") && url.contains("zrn-bundle-b-5.bundle"));

        AtomicReference<ZRNException> refused = new AtomicReference<>();
        // Same app, but asking for _code=9 while only version 5 is published. The callback must
        // carry error code 101 instead of a URL.
        ZRNBundleManager.INSTANCE.getStandardRouteUrl(
                "https://rn.example/rn/index.htm?appKey=zrn-bundle-b&_code=9", (u, e) -> {
                    refused.set(e);
                    return Unit.INSTANCE;
                });
        waitFor("refusal", () -> refused.get() != null);
        assertEquals(101, refused.get().getErrorCode());
    }

    @Test
    public void unknownAppFailsOverBothServersWithTheDownloadError() throws Exception {
        AtomicReference<ZRNException> failure = new AtomicReference<>();
        // Nothing is published under this key, so the lookup must end with the download failure
        // code.
        ZRNBundleManager.INSTANCE.getBundleDownloadFileByAppKey("zrn-bundle-missing", (url, path, e) -> {
            failure.set(e);
            return Unit.INSTANCE;
        });
        waitFor("failure", () -> failure.get() != null);
        assertEquals(ZRNErrorCode.ERROR_DOWN_LOAD_FAILURE.getCode(), failure.get().getErrorCode());
    }

    @Test
    public void batchQueryPreloadsTheStellarKeysBundles() throws Exception {
        publish("zrn-bundle-c", "2", "zrn-stellar-c", "var page = 'C2';");
        ZRNBundleManager.INSTANCE.refreshBundles();
        ZRNBundleManager.INSTANCE.batchQueryVersion("zrn-stellar-c", true);
        // The expected path is computed from the bundle address without the query that androidUrl
        // carries, inside the same cache directory.
        File cached = bi.UrlCacheFile.cacheFile(server.baseUrl() + "web/media/zrn-bundle-c-2.bundle",
                AssetBundleProvider.INSTANCE.cacheDir());
        waitFor("preloaded bundle", cached::isFile);
        // The saved download URL is looked up by the app key, not the stellar key, and must name
        // version 2.
        String saved = ZRNBundleManager.INSTANCE.getLocalManager().getCachedDownloadUrl("zrn-bundle-c");
        assertTrue(saved, saved.contains("version=2"));
    }
}
