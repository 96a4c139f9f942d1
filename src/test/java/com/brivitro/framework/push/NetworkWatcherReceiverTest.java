/*
 * Checks NetworkWatcherReceiver's registration rules while a connected Wi-Fi network is active.
 * After two register calls, only the first listener hears a connectivity broadcast. After
 * unregister, no listener hears one. Broadcasts are delivered on the main looper, so the test
 * idles it before counting.
 */
package com.brivitro.framework.push;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connectivity changes reach the push module's listener while the watcher is registered, once per registration. */
@RunWith(RobolectricTestRunner.class)
public class NetworkWatcherReceiverTest {
    @Test
    public void connectivityChangesReachTheListenerWhileRegistered() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives the connectivity service a connected Wi-Fi network as its active network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        List<String> heard = new ArrayList<>();
        List<String> second = new ArrayList<>();
        NetworkWatcherReceiver watcher = new NetworkWatcherReceiver();
        watcher.register(context, heard::add);
        // a second register keeps the first listener
        watcher.register(context, second::add);

        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // One broadcast gives exactly one call, so the second register added no extra delivery for
        // the first listener.
        assertEquals(1, heard.size());
        assertTrue(second.isEmpty());

        watcher.unregister(context);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // The count stays at one, because once unregistered the watcher ignores later broadcasts.
        assertEquals(1, heard.size());
    }
}
