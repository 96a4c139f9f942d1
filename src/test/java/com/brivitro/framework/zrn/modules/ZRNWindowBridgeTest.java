/*
 * Robolectric tests send window API calls to ZRNWindowBridge the way page JS does. A map with
 * method, callbackId and params goes to callToNative, and the answer comes back later as a
 * CALL_JS_METHOD event on the page's TestReactContext. The event helper polls for that event,
 * idling the main looper between checks and locking the event list while it takes one.
 * syncCallNative instead returns its answer map at once, holding either data or error. The cases
 * cover a stub HTTP server, error types for unknown methods and sync/async misuse, the illegal-use
 * marker, the document picker reached through the router, and an app network adapter that takes
 * requests first.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Application;
import android.os.Looper;

import com.brivitro.framework.filepicker.FileSelectCallback;
import com.brivitro.framework.original.core.ZOriginalManager;
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager;
import com.brivitro.router.ZRouter;
import com.brivitro.router.core.Warehouse;
import com.brivitro.framework.zrn.ShadowArguments;
import com.brivitro.framework.zrn.TestReactContext;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A React Native page calls the window APIs through ZRNCallNativeBridge as its JS does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class ZRNWindowBridgeTest {
    private TestReactContext page;
    private ZRNWindowBridge bridge;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ZMASWindowManager.init(app);
        ZRouter.init(app);
        page = new TestReactContext(app);
        // One bridge is built per test on a fresh context, so no events carry over between cases.
        bridge = new ZRNWindowBridge(page);
    }

    /**
     * Polls until timeoutMs has passed. Each round idles the main looper, then takes the oldest
     * event under the list's lock. It returns null on timeout and fails the test if the event name
     * is not CALL_JS_METHOD.
     */
    private ReadableMap event(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (page.events) {
                if (!page.events.isEmpty()) {
                    // remove(0) takes the oldest event, so successive calls return answers in
                    // arrival order.
                    Object[] e = page.events.remove(0);
                    assertEquals(ZRNWindowBridge.CALL_JS_METHOD, e[0]);
                    return (ReadableMap) e[1];
                }
            }
            // The helper pauses 20 ms between rounds, so a 5000 ms timeout allows at most about
            // 250 rounds.
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void networkRequestFromPageComesBackAsEvent() throws Exception {
        StubServer server = StubServer.start();
        // The route builds its JSON from the request's X-Page header, so the body proves the
        // header arrived.
        server.route("GET", "/zmas-test/hello", request -> StubServer.Reply.json("{\"hello\":\"" + request.header("X-Page") + "\"}"));

        bridge.callToNative(JavaOnlyMap.of(
                "method", "ZMNetwork.request",
                "callbackId", "cb-1",
                "params", JavaOnlyMap.of(
                        "url", server.baseUrl() + "zmas-test/hello",
                        "method", "GET",
                        // nested values come out of the page map as plain maps, as from a native map
                        "headers", Collections.singletonMap("X-Page", "rn"))));

        // The answer carries the same callbackId, disableRemove false, no non-null error, and
        // params with success true and the raw body string.
        ReadableMap result = event(5000);
        assertNotNull(result);
        assertEquals("cb-1", result.getString("callbackId"));
        assertFalse(result.getBoolean("disableRemove"));
        // This check passes whether error is absent or present as null.
        assertFalse(result.hasKey("error") && !result.isNull("error"));
        ReadableMap params = result.getMap("params");
        assertTrue(params.getBoolean("success"));
        assertEquals("{\"hello\":\"rn\"}", params.getString("body"));
    }

    @Test
    public void serverErrorIsReportedAsError() throws Exception {
        StubServer server = StubServer.start();
        // The route answers with status 500 and a JSON body.
        server.route("GET", "/zmas-test/broken", request -> StubServer.Reply.status(500, "{}"));

        // The params carry only the url.
        bridge.callToNative(JavaOnlyMap.of(
                "method", "ZMNetwork.request", "callbackId", "cb-2",
                "params", JavaOnlyMap.of("url", server.baseUrl() + "zmas-test/broken")));

        ReadableMap result = event(5000);
        assertNotNull(result);
        assertEquals("cb-2", result.getString("callbackId"));
        // The 500 answer comes back with errorType -1 in its error map.
        assertEquals(-1, result.getMap("error").getInt("errorType"));
    }

    @Test
    public void unknownMethodAndSyncMisuseAreRefused() throws Exception {
        // No API has this method name.
        bridge.callToNative(JavaOnlyMap.of("method", "ZMNothing.here", "callbackId", "cb-3"));
        ReadableMap result = event(2000);
        assertEquals("cb-3", result.getString("callbackId"));
        // An unknown method answers with errorType 3 and no params value.
        assertEquals(3, result.getMap("error").getInt("errorType"));
        assertTrue(result.isNull("params") || !result.hasKey("params"));

        // an async API called the sync way
        WritableMap sync = bridge.syncCallNative(JavaOnlyMap.of("method", "ZMNetwork.request", "callbackId", "cb-4"));
        // Calling an async API through syncCallNative returns the misuse message under error at
        // once, with no data key.
        assertEquals("方法调用方式错误(同步/异步)", sync.getMap("error").getString("message"));
        assertFalse(sync.hasKey("data"));
    }

    @Test
    public void illegalUseMarkerIsRefusedBeforeLookup() throws Exception {
        // The marker is refused with the code ILLEGAL_USE.
        bridge.callToNative(JavaOnlyMap.of("method", "__zmas_illegal_use__", "callbackId", "cb-5"));
        ReadableMap result = event(2000);
        assertEquals("ILLEGAL_USE", result.getMap("error").getString("code"));
        // Only one event is produced, so the list must be empty after the first is taken.
        assertNull(page.events.isEmpty() ? null : "more events");
    }

    @Test
    public void documentPickerOpensTheBrowserPageAndReturnsItsChoice() throws Exception {
        String[] opened = new String[1];
        FileSelectCallback[] pageCallback = new FileSelectCallback[1];
        // the app's web container opens the https pages the router has no route for
        Warehouse.setGlobalRouterFoundListener((url, client) -> {
            opened[0] = url;
            pageCallback[0] = (FileSelectCallback) client.getParams().get("selectCallback");
        });

        // types pdf and allowsMultipleSelection true become query parameters, and
        // showFileExtensions=false appears although the call did not set it.
        bridge.callToNative(JavaOnlyMap.of("method", "ZMDocument.show", "callbackId", "doc-1",
                "params", JavaOnlyMap.of("types", "pdf", "allowsMultipleSelection", true)));
        shadowOf(Looper.getMainLooper()).idle();
        // The expected base URL comes from the zbox.server system property when it is set,
        // otherwise from the default given here.
        assertEquals(System.getProperty("zbox.server", "https://docs.example/")
                + "documentBrowser/index.html?types=pdf&showFileExtensions=false&allowsMultipleSelection=true", opened[0]);

        // the browser page answers: a file was chosen
        pageCallback[0].onResult("{\"errCode\":0,\"data\":{\"name\":\"周报.pdf\"}}");
        ReadableMap chosen = event(1000);
        assertEquals("doc-1", chosen.getString("callbackId"));
        assertEquals("周报.pdf", chosen.getMap("params").getString("name"));

        // then it fails (errCode 1), and an empty answer is a parse error
        pageCallback[0].onResult("{\"errCode\":1,\"errorMsg\":\"无权限\"}");
        // A non-zero errCode sends errorMsg back as the error message.
        assertEquals("无权限", event(1000).getMap("error").getString("message"));
        // An empty answer cannot be parsed and comes back as the parse-error message. The same
        // callback keeps working across all three answers.
        pageCallback[0].onResult("");
        assertEquals("数据解析错误", event(1000).getMap("error").getString("message"));
        Warehouse.setGlobalRouterFoundListener(null);
    }

    @Test
    public void syncApiAnswersAtOnce() {
        // A sync API returns data.result at once; a font name that does not exist gives false and
        // no error key.
        WritableMap sync = bridge.syncCallNative(JavaOnlyMap.of("method", "PortalFont.canUse",
                "params", JavaOnlyMap.of("name", "NoSuchFont")));
        assertFalse(sync.getMap("data").getBoolean("result"));
        assertFalse(sync.hasKey("error"));

        // a sync API called the async way is refused
        bridge.callToNative(JavaOnlyMap.of("method", "PortalFont.canUse", "callbackId", "font-1"));
        // event throws InterruptedException, which this test method does not declare, so it is
        // wrapped in an AssertionError.
        try {
            assertEquals("方法调用方式错误(同步/异步)", event(1000).getMap("error").getString("message"));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void appNetworkAdapterTakesNetworkRequestsFirst() throws Exception {
        List<String> asked = new ArrayList<>();
        // The adapter is given url, method, timeout, header, params and callback. It logs method,
        // url and the params id, then succeeds for URLs ending in /ok and fails for all others.
        ZOriginalManager.getInstance().setNetWorkAdapter((url, method, timeout, header, params, callback) -> {
            asked.add(method + " " + url + " " + params.get("id"));
            if (url.endsWith("/ok")) {
                callback.onSuccess("{\"done\":true}");
            } else {
                callback.onFail("网关拒绝");
            }
        });
        try {
            // The inner params map reaches the adapter as its params argument, so id 7 appears in
            // the log.
            bridge.callToNative(JavaOnlyMap.of("method", "ZMNetwork.request", "callbackId", "ad-1",
                    "params", JavaOnlyMap.of("url", "https://gateway.example/ok", "method", "POST",
                            "params", Collections.singletonMap("id", "7"))));
            ReadableMap ok = event(2000).getMap("params");
            // onSuccess becomes success true with the body string.
            assertTrue(ok.getBoolean("success"));
            assertEquals("{\"done\":true}", ok.getString("body"));

            // With no method or params given, the adapter sees GET and a params map without id,
            // which is logged as null.
            bridge.callToNative(JavaOnlyMap.of("method", "ZMNetwork.request", "callbackId", "ad-2",
                    "params", JavaOnlyMap.of("url", "https://gateway.example/no")));
            ReadableMap failed = event(2000).getMap("params");
            assertFalse(failed.getBoolean("success"));
            // onFail becomes success false, with its text as error.message inside params.
            assertEquals("网关拒绝", failed.getMap("error").getString("message"));
            // Both requests went to the adapter, in call order.
            assertEquals(Arrays.asList("POST https://gateway.example/ok 7", "GET https://gateway.example/no null"), asked);
        } finally {
            // The adapter is reset in finally, so later tests run without it.
            ZOriginalManager.getInstance().setNetWorkAdapter(null);
        }
    }
}
