/*
 * Opens ZBoxPlaybackActivity the ways a user reaches it: from the live screen's playback button,
 * or by a router link carrying playInfo or startPlayTime. It then checks the player, time bar and
 * menu against the StubServer monitor routes. Each test first stores a playInfo, opens through
 * ZRouter, and builds the started Intent's activity with start(), which records the controller in
 * opened. The tests hand the player a surface with surfaceReady before waiting for any play
 * result. close() waits for network calls to settle, tears the screens down and waits again.
 */
package com.brivitro.zbox.monitor.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.router.ZRouter;
import com.brivitro.zbox.monitor.R;
import com.hikvision.hatomplayer.core.PlaybackSpeed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import store.ZBoxSharedStore;
import stub.server.MonitorRoutes;
import stub.server.StubServer;

import static com.brivitro.zbox.monitor.ui.ZBoxRealTimePreviewActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZBoxPlaybackActivityTest {

    /**
     * Router link of the playback page; tests append query parameters such as playInfo, path and
     * startPlayTime.
     */
    static final String PLAYBACK = "https://com.brivitro.zbox.monitor/playback/preview/index.html";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        appcontext.AppContextHolder.init(app);
        ZRouter.init(app);
    }

    @After
    public void close() {
        ZBoxRealTimePreviewActivityTest.networkQuiet();
        // Screens are destroyed newest first, so a playback page goes before the live page that
        // started it. networkQuiet runs before and after teardown so that no answer from this test
        // lands in the next one.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        ZBoxRealTimePreviewActivityTest.networkQuiet();
    }

    /**
     * Builds and fully starts the activity from intent, keeping its controller so close() can tear
     * it down.
     */
    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Calls the texture's listener by hand with a 640 by 360 surface; the cast expects the player
     * container's first child to be a TextureView.
     */
    private static void surfaceReady(ZBoxPlaybackActivity activity) {
        ViewGroup container = activity.findViewById(R.id.player_container);
        TextureView texture = (TextureView) container.getChildAt(0);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
    }

    @Test
    public void theLiveScreensPlaybackPlaysTheRecordedWindowAndChangesSpeed() throws Exception {
        // The live link below carries no playInfo, so the live screen plays the camera in this
        // stored playInfo.
        ZBoxSharedStore.getInstance().putString("playInfo",
                "{\"data\":{\"deviceSn\":\"HK-CAM-001\",\"cameraName\":\"东门\",\"playerId\":2}}");
        assertTrue(ZRouter.open(ZBoxRealTimePreviewActivityTest.LIVE));
        ZBoxRealTimePreviewActivity live = start(ZBoxRealTimePreviewActivity.class, shadowOf(app).getNextStartedActivity());

        live.mViewBinding.tvPlayback.performClick();
        // The playback button starts its page from the live activity, so the Intent is read from
        // that activity's shadow rather than the application's.
        Intent next = shadowOf(live).getNextStartedActivity();
        assertNotNull(next);
        ZBoxPlaybackActivity playback = start(ZBoxPlaybackActivity.class, next);
        surfaceReady(playback);
        TextView timeText = playback.findViewById(R.id.time_text);
        RecyclerView menu = playback.findViewById(R.id.menu_recycler);
        com.brivitro.zbox.monitor.ui.adapter.ZBoxPlayMenuAdapter adapter = (com.brivitro.zbox.monitor.ui.adapter.ZBoxPlayMenuAdapter) menu.getAdapter();
        // Advances the main looper in 250 ms steps until the time text is filled and the fast-play
        // item at index 2 is clickable.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return timeText.getText().length() > 0 && adapter.getDatas().get(2).getClickEnable();
        });

        assertTrue(timeText.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(4, menu.getAdapter().getItemCount());
        adapter.getDatas().get(2).getPlayAction().onStart(); // 快放
        assertEquals(PlaybackSpeed.DOUBLE, playback.getPlaybackSpeed());
        adapter.getDatas().get(1).getPlayAction().onStart(); // 慢放
        // Starting from DOUBLE, the test expects HALF only after two slow presses, so the second
        // press is needed.
        adapter.getDatas().get(1).getPlayAction().onStart();
        assertEquals(PlaybackSpeed.HALF, playback.getPlaybackSpeed());

        // the frame on screen is one of the recorded stream, not the live one
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        adapter.getDatas().get(0).getPlayAction().onStart(); // 截图
        // Only .jpg files whose names start with the camera name are counted, so other files in
        // the gallery folder do not affect the count of one.
        java.io.File[] shots = new java.io.File(com.brivitro.zbox.monitor.utils.ZBoxPlayUtils.INSTANCE.getGalleryPath(app, false))
                .listFiles((dir, name) -> name.startsWith("东门") && name.endsWith(".jpg"));
        assertEquals(1, shots.length);
        // The saved file's text names the stream it came from, so the playback stream address with
        // a begin parameter is what the check looks for.
        String frame = new String(java.nio.file.Files.readAllBytes(shots[0].toPath()), java.nio.charset.StandardCharsets.UTF_8);
        // The file is deleted before the check below, so it is removed whether or not that check
        // passes.
        assertTrue(shots[0].delete());
        assertTrue(frame, frame.contains("stream/playback/HK-CAM-001?begin="));
    }

    @Test
    public void openedByALinkACameraWithoutRecordingsFailsWithTheServersReason() {
        // The stored playInfo names another camera; the link's camera HK-CAM-002 must be the one
        // used, because the upload is looked up by that serial.
        ZBoxSharedStore.getInstance().putString("playInfo", "{\"data\":{\"deviceSn\":\"HK-CAM-001\",\"playerId\":2}}");
        String camera = "{\"data\":{\"deviceId\":\"D1002\",\"deviceSn\":\"HK-CAM-002\",\"cameraId\":\"C2\",\"cameraName\":\"仓库南侧\",\"playerId\":2}}";
        // The camera JSON is URL-encoded into the playInfo parameter, and path=real is passed
        // alongside it.
        assertTrue(ZRouter.open(PLAYBACK + "?playInfo=" + codec.UrlCodec.encode(camera) + "&path=real"));
        ZBoxPlaybackActivity playback = start(ZBoxPlaybackActivity.class, shadowOf(app).getNextStartedActivity());
        surfaceReady(playback);
        // The failure upload marks the end of the failed start, so the test waits for it rather
        // than for anything on screen.
        await(() -> uploadOf("HK-CAM-002") != null);

        Map<String, String> upload = uploadOf("HK-CAM-002");
        assertEquals("该设备没有录像", upload.get("errorCode"));
        assertEquals("2", upload.get("viewType"));
        // viewType and supplierId are both sent as the string 2; the camera's playerId is also 2.
        assertEquals("2", upload.get("supplierId"));
        // no 1970-01-01 window is shown
        assertEquals("", ((TextView) playback.findViewById(R.id.time_text)).getText().toString());
        // the feedback page is told the failure
        shadowOf(app).clearNextStartedActivities();
        // The feedback item is taken as the last entry, so the lookup does not depend on how many
        // items the failed screen shows.
        List<com.brivitro.zbox.monitor.bean.ZBoxPlayMenuInfo> items = ((com.brivitro.zbox.monitor.ui.adapter.ZBoxPlayMenuAdapter)
                ((RecyclerView) playback.findViewById(R.id.menu_recycler)).getAdapter()).getDatas();
        items.get(items.size() - 1).getPlayAction().onStart(); // 问题反馈
        // The feedback page may start later, so the test waits until a started activity is
        // recorded before reading its URL.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra(com.brivitro.framework.webapp.ui.H5AbstractActivity.KEY_URL)
                .contains("&error_code=该设备没有录像&"));
    }

    @Test
    public void openedAtATimePickedOnTheLiveBarTheTimeBarStaysAtThatTime() {
        // begin is in seconds, and the stored videoPlayback window runs twelve hours from it.
        long begin = 1_700_000_000L;
        ZBoxSharedStore.getInstance().putString("playInfo", "{\"data\":{\"deviceSn\":\"DH-CAM-101\",\"playerId\":7,"
                + "\"videoPlayback\":{\"beginTime\":" + begin + ",\"endTime\":" + (begin + 12 * 3600) + "}}}");
        // One hour into the window, in milliseconds: (1700000000 + 3600) * 1000 = 1700003600000.
        long picked = (begin + 3600) * 1000;
        assertTrue(ZRouter.open(PLAYBACK + "?startPlayTime=" + picked + "&path=real"));
        ZBoxPlaybackActivity playback = start(ZBoxPlaybackActivity.class, shadowOf(app).getNextStartedActivity());
        surfaceReady(playback);
        // Waits in 250 ms looper steps until the activity reaches the picked time, then idles 500
        // ms more so that any later update to the bar has run before it is read.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return playback.getCurrentTime() == picked;
        });
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));

        com.brivitro.zbox.monitor.ui.view.ZBoxTimeBarView bar = playback.findViewById(R.id.seek_time_view);
        assertEquals(picked, bar.getCurrentTime());
    }

    /** The last play failure uploaded for a camera, or null (other tests upload failures of other cameras). */
    private static Map<String, String> uploadOf(String deviceSn) {
        Map<String, String> found = null;
        for (Map<String, String> u : MonitorRoutes.uploadedExceptions()) {
            if (deviceSn.equals(u.get("deviceSn"))) found = u;
        }
        return found;
    }

    @Test
    public void aDahuaCameraPlaysThePlatformsRecordsOfTheLocalTwelveHourWindow() {
        // Unlike the time-bar test above, this playInfo carries no videoPlayback window.
        ZBoxSharedStore.getInstance().putString("playInfo",
                "{\"data\":{\"deviceSn\":\"DH-CAM-101\",\"cameraName\":\"装卸区\",\"playerId\":7}}");
        assertTrue(ZRouter.open(ZBoxRealTimePreviewActivityTest.LIVE));
        ZBoxRealTimePreviewActivity live = start(ZBoxRealTimePreviewActivity.class, shadowOf(app).getNextStartedActivity());
        // Idled before the click so the live screen's queued start-up work has run.
        shadowOf(Looper.getMainLooper()).idle();
        live.mViewBinding.tvPlayback.performClick();
        ZBoxPlaybackActivity playback = start(ZBoxPlaybackActivity.class, shadowOf(live).getNextStartedActivity());
        surfaceReady(playback);
        RecyclerView menu = playback.findViewById(R.id.menu_recycler);
        com.brivitro.zbox.monitor.ui.adapter.ZBoxPlayMenuAdapter adapter = (com.brivitro.zbox.monitor.ui.adapter.ZBoxPlayMenuAdapter) menu.getAdapter();
        // Waits until the snapshot item at index 0 is clickable.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return adapter.getDatas().get(0).getClickEnable();
        });

        com.brivitro.zbox.monitor.ui.view.ZBoxTimeBarView bar = playback.findViewById(R.id.seek_time_view);
        // Exactly one segment, whose ends lie 12 * 3600 * 1000 = 43200000 ms apart.
        assertEquals(1, bar.getRecordSegments().size());
        long begin = bar.getRecordSegments().get(0).getFirst();
        assertEquals(12 * 3600 * 1000L, bar.getRecordSegments().get(0).getSecond() - begin);
        // the first record file starts the playback
        assertTrue(Math.abs(playback.getCurrentTime() - begin) < 1000);
    }
}
