/*
 * Each test registers a route on a local StubServer and calls RNNetwork.request with a map of url,
 * method, params and headers. The outcome arrives through a Promise built as a dynamic proxy,
 * which records each call as its method name and arguments in a blocking queue. settle() drains
 * that queue while running the main looper. Assertions read the resolve value or the reject
 * arguments, and the request the server received.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Application;
import android.os.Looper;

import com.brivitro.framework.zmas.window.ZMASWindow;
import com.brivitro.framework.zrn.ShadowArguments;
import com.brivitro.framework.zrn.TestReactContext;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A React Native page's HTTP requests through ZRNNetwork, answered by the promise as in JS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class RNNetworkTest {
    private final BlockingQueue<Object[]> settled = new LinkedBlockingQueue<>();
    private Promise promise;
    private StubServer server;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ZMASWindow.init(app);
        server = StubServer.start();
        // Every Promise call, resolve or reject, lands here. Returning null suits Promise's void
        // methods.
        promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> {
                    settled.add(new Object[]{method.getName(), args});
                    return null;
                });
    }

    /**
     * Each of up to 250 rounds runs the pending main-looper tasks, which Robolectric runs only
     * when idled, then waits 20 ms for a settled call. That gives about 5 s in all before it
     * returns null.
     */
    private Object[] settle() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object[] r = settled.poll(20, TimeUnit.MILLISECONDS);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void postSendsJsonAndResolvesWithTheReply() throws Exception {
        server.route("POST", "/rn-test/orders", request ->
                StubServer.Reply.json("{\"got\":" + request.text() + ",\"token\":\"" + request.header("X-Token") + "\"}"));

        new RNNetwork(new TestReactContext(RuntimeEnvironment.getApplication())).request(JavaOnlyMap.of(
                "url", server.baseUrl() + "rn-test/orders", "method", "POST",
                "params", JavaOnlyMap.of("id", "A1"),
                "headers", JavaOnlyMap.of("X-Token", "t-1")), promise);

        Object[] r = settle();
        assertNotNull(r);
        assertEquals("resolve", r[0]);
        ReadableMap result = (ReadableMap) ((Object[]) r[1])[0];
        assertEquals(200, result.getInt("statusCode"));
        // params went out as the JSON body {"id":"A1"}, and the headers map became request
        // headers.
        assertEquals("{\"got\":{\"id\":\"A1\"},\"token\":\"t-1\"}", result.getString("responseString"));
    }

    @Test
    public void getSendsParamsAsQueryAndRejectsOnServerError() throws Exception {
        server.route("GET", "/rn-test/missing", request -> StubServer.Reply.status(404, "{}"));

        new RNNetwork(new TestReactContext(RuntimeEnvironment.getApplication())).request(JavaOnlyMap.of(
                "url", server.baseUrl() + "rn-test/missing", "params", JavaOnlyMap.of("page", 3.0)), promise);

        Object[] r = settle();
        // A 404 must reject, and its status code travels in the map passed as reject's second
        // argument.
        assertEquals("reject", r[0]);
        Object[] args = (Object[]) r[1];
        assertEquals(404, ((ReadableMap) args[1]).getInt("statusCode"));
        StubServer.Request sent = server.received().get(server.received().size() - 1);
        // A GET puts params in the query, and the double 3.0 is written as 3.
        assertEquals("3", sent.query.get("page"));
    }

    @Test
    public void getSendsATimestampWholeAndLeavesANullParamOut() throws Exception {
        server.route("GET", "/rn-test/since", request -> StubServer.Reply.json("{}"));

        new RNNetwork(new TestReactContext(RuntimeEnvironment.getApplication())).request(JavaOnlyMap.of(
                "url", server.baseUrl() + "rn-test/since", "params", JavaOnlyMap.of("since", 1700000000000.0, "keyword", null)), promise);

        assertEquals("resolve", settle()[0]);
        StubServer.Request sent = server.received().get(server.received().size() - 1);
        // 1700000000000.0 must go out as all thirteen digits, not the 1.7E12 that Double.toString
        // gives. A key whose value is null is left out of the query.
        assertEquals("1700000000000", sent.query.get("since"));
        assertFalse(sent.query.containsKey("keyword"));
    }
}
