/*
 * Robolectric tests drive the React Native modules the way page JS would. They build modules
 * directly or through ZRNReactPackage, call their bridge methods with lambda callbacks, and read
 * what TestReactContext recorded as events, each event being a name and a payload. Before each
 * test, setUp initialises ZMASWindow on the Robolectric application. The package and link tests
 * also call ZRN.init, and the link test calls ZRouter.init as well. The notify, store and link
 * cases each check a round trip, then check the state after removal, after clearing, or when no
 * page is resumed.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;
import android.app.Application;

import com.brivitro.framework.zmas.window.ZMASWindow;
import com.brivitro.framework.zmas.window.api.manager.ZMASWindowApiManager;
import com.brivitro.framework.zrn.EventDispatcher;
import com.brivitro.framework.zrn.ShadowArguments;
import com.brivitro.framework.zrn.TestReactContext;
import com.brivitro.framework.zrn.ZRN;
import com.brivitro.framework.zrn.react.ZRNReactPackage;
import com.brivitro.router.ZRouter;
import com.brivitro.router.ZRouterClient;
import com.brivitro.router.core.Warehouse;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import listener.SelectResultListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * React Native pages use the container's modules as their JS does (method calls with callbacks;
 * what native code sends back arrives as events).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class ZRNModulesTest {
    private Application app;

    @Before
    public void setUp() {
        // Each test works on the Robolectric application, and ZMASWindow.init runs before every
        // case, so each test starts with the window layer set up.
        app = RuntimeEnvironment.getApplication();
        ZMASWindow.init(app);
    }

    @Test
    public void packageCreatesTheRegisteredModules() {
        // ZRN.init runs before the package is asked for modules. The assertions check membership
        // by name, so extra modules or any order still pass.
        ZRN.init(app);
        List<String> names = new ArrayList<>();
        for (NativeModule module : new ZRNReactPackage().createNativeModules(new TestReactContext(app))) {
            names.add(module.getName());
        }
        // The list of names found is the failure message, so a missing name prints everything the
        // package did create.
        assertTrue(names.toString(), names.contains("ZRNCallNativeBridge"));
        assertTrue(names.toString(), names.contains("ZRNNotify"));
        assertTrue(names.toString(), names.contains("ZRNIMMessage"));
        assertTrue(names.toString(), names.contains("ZRNStore"));
        List<String> views = new ArrayList<>();
        for (ViewManager manager : new ZRNReactPackage().createViewManagers(new TestReactContext(app))) {
            views.add(manager.getName());
        }
        // View managers are checked the same way: AvatarImage must be among their names.
        assertTrue(views.toString(), views.contains("AvatarImage"));
    }

    @Test
    public void postedNotifyReachesSubscribersNativeListenersAndWindowApis() {
        // Three separate contexts act as three pages: one subscribes to orderChanged, one
        // subscribes to a different name, and one only posts.
        TestReactContext subscriber = new TestReactContext(app);
        TestReactContext other = new TestReactContext(app);
        TestReactContext poster = new TestReactContext(app);
        new RNNotify(subscriber).addNotify("orderChanged");
        new RNNotify(other).addNotify("somethingElse");

        List<Object[]> nativeSeen = new ArrayList<>();
        // The native listener records context, name and payload, so the test can check which page
        // posted and what map arrived.
        SelectResultListener listener = (context, name, map) -> nativeSeen.add(new Object[]{context, name, map});
        EventDispatcher.addListener(listener);
        List<Map<String, Object>> windowSeen = new ArrayList<>();
        Object owner = new Object();
        // owner is the key for removal later; the same object is passed to removeNotifyListener
        // below.
        ZMASWindowApiManager.getInstance().addNotifyListener(owner, "orderChanged", windowSeen::add);

        // One post carries a name and a nested params map. The asserts show it reaching three
        // places: the subscribed page as an event, the EventDispatcher listener, and the window
        // API listener, where the params appear under data.
        new RNNotify(poster).post(JavaOnlyMap.of("name", "orderChanged", "params", JavaOnlyMap.of("id", "A1")));

        assertEquals(1, subscriber.events.size());
        assertEquals("orderChanged", subscriber.events.get(0)[0]);
        assertEquals("A1", ((ReadableMap) subscriber.events.get(0)[1]).getString("id"));
        // A page subscribed only to another name receives nothing.
        assertTrue(other.events.isEmpty());
        assertEquals(1, nativeSeen.size());
        // The native listener is given the posting context, not the subscriber's, and receives the
        // params as a plain Map.
        assertEquals(poster, nativeSeen.get(0)[0]);
        assertEquals("A1", ((Map<?, ?>) nativeSeen.get(0)[2]).get("id"));
        assertEquals("A1", ((Map<?, ?>) windowSeen.get(0).get("data")).get("id"));

        // once removed, the page hears nothing more
        new RNNotify(subscriber).remove("orderChanged");
        // All three kinds of subscription are removed before the second post, which carries no
        // params.
        EventDispatcher.removeListener(listener);
        ZMASWindowApiManager.getInstance().removeNotifyListener(owner, "orderChanged");
        new RNNotify(poster).post(JavaOnlyMap.of("name", "orderChanged"));
        // Every count stays at one, so no path delivers after removal.
        assertEquals(1, subscriber.events.size());
        assertEquals(1, nativeSeen.size());
        assertEquals(1, windowSeen.size());
    }

    @Test
    public void storeKeepsValuesUntilCleared() {
        // Writer and reader are separate module instances on separate contexts, so the value
        // outlives the instance that stored it. count is stored as the double 3.0.
        new RNStore(new TestReactContext(app)).set("draft", JavaOnlyMap.of("title", "周报", "count", 3.0));

        Object[] got = new Object[1];
        RNStore reader = new RNStore(new TestReactContext(app));
        // get answers through its callback; got is a one-slot array so the lambda can write into
        // it.
        reader.get("draft", args -> got[0] = args[0]);
        ReadableMap value = (ReadableMap) got[0];
        assertEquals("周报", value.getString("title"));
        // The stored 3.0 reads back through getInt as 3.
        assertEquals(3, value.getInt("count"));

        reader.clear("draft");
        reader.get("draft", args -> got[0] = args[0]);
        // After clear, the callback's first argument is null.
        assertNull(got[0]);
    }

    @Test
    public void linkOpensThroughTheRouterWithCloseNumberAndNativeParams() {
        // Both ZRN and ZRouter are initialised here because opening a link goes through the
        // router.
        ZRN.init(app);
        ZRouter.init(app);
        List<Object[]> opened = new ArrayList<>();
        // The global listener records each URL and client that the router reports as found.
        Warehouse.setGlobalRouterFoundListener((url, client) -> opened.add(new Object[]{url, client}));
        try {
            TestReactContext page = new TestReactContext(app);
            RNLink link = new RNLink(page);
            link.open("https://oa.example/approve?id=9");
            // With no activity resumed on the context, open leaves the list empty.
            assertTrue("no page, nothing opened", opened.isEmpty());

            // onHostResume gives the context a current activity, and after that a link opens.
            page.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
            link.openWithNativeParams("https://oa.example/approve?id=9", JavaOnlyMap.of("from", "rn"), 2);
            assertEquals(1, opened.size());
            // The close number 2 is appended to the existing query, so id=9 becomes
            // id=9&closeNumber=2.
            assertEquals("https://oa.example/approve?id=9&closeNumber=2", opened.get(0)[0]);
            ZRouterClient client = (ZRouterClient) opened.get(0)[1];
            assertEquals("rn", client.getParams().get("from"));
            // The router client carries the native params, and _callbackMethod as its first
            // activity callback method.
            assertEquals("_callbackMethod", client.getActivityCallBackMethods()[0]);
        } finally {
            // The global listener is cleared in finally, so it does not stay set for later tests
            // even when an assert fails.
            Warehouse.setGlobalRouterFoundListener(null);
        }
    }
}
