/*
 * Tests call ZRouter with handler and page addresses and observe results through RxBus string
 * events, subscribing before each call and disposing afterwards so that later tests get no events.
 * The global not-found listener and the page intercepts live in Warehouse as static state, so each
 * test that sets one removes it in a finally block.
 */
package com.brivitro.router;

import android.app.Activity;
import android.os.Looper;

import com.brivitro.router.core.Warehouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import bus.RxBus;
import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The own router as the app starts it (ZBoxApplication's router init task, table registered as the plugin would). */
@RunWith(RobolectricTestRunner.class)
public class ZRouterTest {

    @Test
    public void handlerUrlReachesItsHandlerWithTheQueryValues() {
        Robolectric.buildActivity(Activity.class).setup();
        List<String> routes = new ArrayList<>();
        // Subscribing before open catches the event posted during the call.
        Disposable d = RxBus.get().toObservable(String.class).subscribe(routes::add);
        // dispatchData is URI-encoded JSON; the handler's event carries its url field, which is
        // what lands in routes.
        boolean opened = ZRouter.open("https://com.brivitro.chat.handler.DispatchHandler?dispatchData="
                + android.net.Uri.encode("{\"type\":\"LAUNCH_HOME\",\"url\":\"https://portal.example/native/news.html\"}"));
        d.dispose();
        assertTrue(opened);
        assertEquals(1, routes.size());
        assertEquals("https://portal.example/native/news.html", routes.get(0));
    }

    @Test
    public void unknownUrlIsNotFoundAndToldToTheGlobalListener() {
        List<String> notFound = new ArrayList<>();
        // Of the three misses below, only one reports to this listener, as the size assertion
        // requires.
        Warehouse.setGlobalRouterFoundListener((url, client) -> notFound.add(url));
        try {
            assertFalse(ZRouter.isExist("https://portal.example/native/addressbook.html"));
            assertFalse(ZRouter.open("https://portal.example/native/addressbook.html?x=1"));
            assertNull(ZRouter.asFragment("https://portal.example/native/addressbook.html"));
            assertEquals(1, notFound.size());
        } finally {
            // Reset to null so the static listener does not catch other tests' misses.
            Warehouse.setGlobalRouterFoundListener(null);
        }
    }

    @Test
    public void globalInterceptStopsTheRouteBeforeItsHandler() {
        List<String> routes = new ArrayList<>();
        Disposable d = RxBus.get().toObservable(String.class).subscribe(routes::add);
        // Returns true for any origin that contains the handler name, which stops that route
        // before its handler.
        GlobalRouterIntercept intercept = (origin, client) -> origin.contains("DispatchHandler");
        Warehouse.addGlobalPageIntercept(intercept);
        try {
            // open still returns true when an intercept takes the route, yet no event is posted.
            assertTrue(ZRouter.open("https://com.brivitro.chat.handler.DispatchHandler?dispatchData=%7B%22url%22%3A%22x%22%7D"));
            assertTrue(routes.isEmpty());
        } finally {
            // Removed from the static list so the intercept does not block routes in other tests.
            Warehouse.getGlobalPageIntercepts().remove(intercept);
            d.dispose();
        }
    }

    @Test
    public void popLayerUrlIsOpenedAfterTheRouteWithPopLayerOn() {
        List<String> routes = new ArrayList<>();
        Disposable d = RxBus.get().toObservable(String.class).subscribe(routes::add);
        String inner = "https://com.brivitro.chat.handler.DispatchHandler?dispatchData=" + android.net.Uri.encode("{\"url\":\"inner\"}");
        // _poplayerUrl carries a second encoded address; the outer route's event comes first.
        ZRouter.open("https://com.brivitro.chat.handler.DispatchHandler?dispatchData=" + android.net.Uri.encode("{\"url\":\"outer\"}")
                + "&_poplayerUrl=" + android.net.Uri.encode(inner));
        // The pop-layer route runs later on the main looper; advancing it 400 ms lets it post
        // before the count.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        d.dispose();
        assertEquals(2, routes.size());
        assertEquals("outer", routes.get(0));
        assertEquals("inner", routes.get(1));
    }
}
