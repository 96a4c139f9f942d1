/*
 * Runs PushHelper against a local StubServer that PushRepository reaches through a system
 * property: register, send, list, read, badge and unregister, each answering on a callback.
 * Callbacks append strings to events. await polls, sleeping and idling the main looper, until a
 * condition holds. Messages are pushed by posting JSON to the stub's send endpoint. The register
 * id outlives the helper through saved preferences, and a failed registration is retried on the
 * main looper a minute later.
 */
package com.brivitro.framework.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import qd.SetBadgeListener;
import qd.BadgeCallback;
import qd.UnregisterListener;
import qd.GetMessageCallback;
import qd.PushRegisterListener;
import qd.ReadCallback;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    private Application app;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The stub, the context and the static appName are all set before any test builds a
        // PushHelper.
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        PushConfig.getInstance().setContext(app);
        PushConfig.appName = "zbox";
    }

    /**
     * Tries up to 500 rounds of 10 ms, about five seconds, before failing with "timed out". Each
     * round idles the main looper so callbacks posted there can run.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Posts raw JSON to the stub and returns the response body. The callers ignore the body.
     */
    private static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(PushRepository.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Supplies the user id and records the outcome. For example, a success adds "registered"
     * followed by the id.
     */
    private PushRegisterListener user(String userId) {
        return new PushRegisterListener() {
            @Override public String getUserId() { return userId; }
            @Override public void onSuccess(String registerId) { events.add("registered " + registerId); }
            @Override public void onFailure(String message) { events.add("register failed " + message); }
        };
    }

    private List<PushNotificationMessage> messages(PushHelper helper, boolean history) throws Exception {
        List<List<PushNotificationMessage>> got = new ArrayList<>();
        // history also includes read messages. After a read, the false list is empty while the
        // true list still holds the message.
        helper.getAllMessage(history, null, new GetMessageCallback() {
            @Override public void onSuccess(List<PushNotificationMessage> list) { got.add(list); }
            @Override public void onFailure(String message) { events.add("messages failed " + message); }
        });
        // A failure adds to events and leaves got empty, so the wait then ends in "timed out".
        await(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void registerReceiveReadBadgeAndUnregisterAgainstThePushServer() throws Exception {
        PushHelper helper = new PushHelper(app, false);
        helper.register(List.of("staff"), user("u1"));
        await(() -> !events.isEmpty());
        String registerId = helper.getRegisterId();
        assertEquals(List.of("registered " + registerId), events);
        assertEquals("u1", helper.getUserId());
        // kept across instances through the saved preferences
        assertEquals(registerId, new PushHelper(app, false).getRegisterId());

        // The register id addresses the message to this helper's registration.
        post("/zpush/send", new JSONObject().put("registerId", registerId).put("msgId", "0")
                .put("notificationTitle", "审批").put("notificationContent", "你有一条待办").toString());
        List<PushNotificationMessage> unread = messages(helper, false);
        assertEquals(1, unread.size());
        PushNotificationMessage msg = unread.get(0);
        assertEquals("审批", msg.notificationTitle);

        // Calls the push listener directly, as an MQTT delivery would. The helper rebroadcasts the
        // message within the app's own package.
        helper.getPushListener().onMessage(msg, PushNotificationMessage.BRAND_MQTT);
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.brivitro.lego.intent.RECEIVE_MESSAGE", broadcast.getAction());
        assertEquals(app.getPackageName(), broadcast.getPackage());
        assertEquals(PushNotificationMessage.BRAND_MQTT, broadcast.getStringExtra("actionType"));
        assertEquals("你有一条待办",
                ((PushNotificationMessage) broadcast.getParcelableExtra("pushNotificationMessage")).notificationContent);

        // The ids carry surrounding spaces, so this read only succeeds if readMessage trims them
        // before parsing.
        helper.readMessage(List.of(" " + msg.msgId + " "), new ReadCallback() {
            @Override public void onSuccess() { events.add("read"); }
            @Override public void onFailure(String message) { events.add("read failed " + message); }
        });
        await(() -> events.contains("read"));
        assertEquals(0, messages(helper, false).size());
        assertEquals(1, messages(helper, true).size());

        helper.setServerBadge(3, new SetBadgeListener() {
            @Override public void onSuccess() { events.add("badge set"); }
            @Override public void onFailure(String message) { events.add(message); }
        });
        await(() -> events.contains("badge set"));
        List<Integer> badge = new ArrayList<>();
        helper.getServerBadge(new BadgeCallback() {
            @Override public void onSuccess(int n) { badge.add(n); }
            @Override public void onFailure(String message) { events.add(message); }
        });
        await(() -> !badge.isEmpty());
        assertEquals(List.of(3), badge);

        helper.unregister(new UnregisterListener() {
            @Override public void onSuccess() { events.add("unregistered"); }
            @Override public void onFailure(String message) { events.add("unregister failed " + message); }
        });
        // The register id is cleared at once, before the server answers.
        assertNull(helper.getRegisterId());
        await(() -> events.contains("unregistered"));
    }

    @Test
    public void badIdsAndBadgesAreRefusedWithoutARequest() {
        PushHelper helper = new PushHelper(app, false);
        ReadCallback read = new ReadCallback() {
            @Override public void onSuccess() { events.add("read"); }
            @Override public void onFailure(String message) { events.add("read failed " + message); }
        };
        helper.readMessage(List.of(), read);
        // "12" parses but "abc" does not. The whole call fails with the parse error's message, and
        // no success is reported.
        helper.readMessage(List.of("12", "abc"), read);
        helper.setServerBadge(-1, new SetBadgeListener() {
            @Override public void onSuccess() { events.add("badge set"); }
            @Override public void onFailure(String message) { events.add(message); }
        });
        // All three failures arrive synchronously and in call order, so no await is needed.
        assertEquals(List.of("read failed msgId is empty", "read failed For input string: \"abc\"", "请输入合法数字"), events);
    }

    @Test
    public void aFailedRegistrationIsTriedAgainAMinuteLater() throws Exception {
        String server = System.getProperty(StubServer.PROPERTY);
        // Nothing listens on port 1 of the loopback address, so the connection is refused and
        // registration fails.
        System.setProperty(StubServer.PROPERTY, "http://127.0.0.1:1");   // nothing listens there
        PushHelper helper = new PushHelper(app, false);
        try {
            helper.register(List.of(), user("u2"));
            await(() -> !events.isEmpty());
            assertTrue(events.get(0), events.get(0).startsWith("register failed"));
        } finally {
            // Restored in finally, so the retry and later tests reach the stub again.
            System.setProperty(StubServer.PROPERTY, server);
        }
        // Looper time only moves when idled. At 59 seconds the retry has not run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(1, events.size());
        // The sixtieth second fires the retry, which now reaches the stub and succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> events.size() == 2);
        assertEquals("registered " + helper.getRegisterId(), events.get(1));
    }
}
