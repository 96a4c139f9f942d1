/*
 * Drives ZBoxRealTimePreviewActivity through ZRouter links and the StubServer monitor routes. It
 * checks the live source, menu items, record time bar, error tips, PTZ pad, snapshot, feedback
 * link, fisheye and 3D views, and the recording shade. It also holds helpers that the playback
 * test reuses: LIVE, await, networkQuiet and surfaceReady. Screens opened with open() or playing()
 * go into the static opened list, which closeScreens tears down and empties after each test. The
 * stored playInfo is shared between tests, which is why networkQuiet waits out late answers around
 * teardown.
 */
package com.brivitro.zbox.monitor.ui;

import android.Manifest;
import android.app.Application;
import android.widget.TextView;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.brivitro.router.ZRouter;
import com.brivitro.zbox.monitor.R;
import com.brivitro.zbox.monitor.ui.view.ZBoxPlayWindowDetailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import com.brivitro.zbox.monitor.ui.abilty.ZBoxPtzAbility;
import stub.server.MonitorRoutes;

import store.ZBoxSharedStore;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZBoxRealTimePreviewActivityTest {

    /**
     * Router link of the live page; open() appends the URL-encoded playInfo, and the playback
     * tests open it bare so that the stored playInfo is used.
     */
    static final String LIVE = "https://com.brivitro.zbox.monitor/real_time/preview/index.html";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Static list shared with the helpers; closeScreens tears down every entry and clears it after
     * each test.
     */
    static final List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    @org.junit.After
    public void closeScreens() {
        networkQuiet();
        // Unlike the playback test, controllers are destroyed here in the order they were opened.
        for (org.robolectric.android.controller.ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        networkQuiet();
    }

    /**
     * Waits until every request the screens made has been answered and its callback has run on the main
     * thread, so that no late answer (which writes the stored playInfo) reaches the next test.
     */
    public static void networkQuiet() {
        // The Job of SSONetwork's static scope field, read by reflection; its children that are
        // still present are the requests not yet finished.
        kotlinx.coroutines.Job requests;
        try {
            java.lang.reflect.Field f = com.brivitro.zbox.sso.network.SSONetwork.class.getDeclaredField("scope");
            f.setAccessible(true);
            requests = ((kotlinx.coroutines.CoroutineScope) f.get(null)).getCoroutineContext().get(kotlinx.coroutines.Job.Key);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test instead of silently skipping the
            // wait.
            throw new AssertionError(e);
        }
        // await idles the main looper between checks, so callbacks posted by finishing requests
        // run while it waits.
        await(() -> !kotlin.sequences.SequencesKt.any(requests.getChildren()));
    }

    @Before
    public void setUp() {
        StubServer.start();
        appcontext.AppContextHolder.init(app);
        ZRouter.init(app);
    }

    /**
     * Polls done, idling the main looper and sleeping 20 ms between checks, for at most 30
     * seconds. On a timeout it returns without failing, so callers assert afterwards. For example,
     * if done first holds on the third check, the loop has idled twice and slept 40 ms, and then
     * one final idle runs any work the last check left queued. An interrupt returns at once,
     * without that final idle.
     */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tells the window's texture listener that a 640 by 360 surface is ready; the tests do this
     * before waiting for play results.
     */
    static void surfaceReady(ZBoxPlayWindowDetailView window) {
        TextureView texture = window.getTextureView();
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
    }

    /** Opens the live screen as a page does: the camera handed over in the link. */
    private ZBoxRealTimePreviewActivity open(String playInfo) {
        // The link must be accepted, and the screen is built from the Intent that the shadow
        // application recorded for it.
        assertTrue(ZRouter.open(LIVE + "?playInfo=" + codec.UrlCodec.encode(playInfo)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        org.robolectric.android.controller.ActivityController<ZBoxRealTimePreviewActivity> c =
                Robolectric.buildActivity(ZBoxRealTimePreviewActivity.class, started).setup();
        opened.add(c);
        return c.get();
    }

    @Test
    public void openedByALinkTheLiveScreenPlaysItsCameraAndTheTimeBarSpansItsRecordings() {
        // A different camera is stored first, so the asserts below show that the link's playInfo
        // is the one played.
        ZBoxSharedStore.getInstance().putString("playInfo", "{\"data\":{\"deviceSn\":\"DH-CAM-101\",\"playerId\":7}}");
        ZBoxRealTimePreviewActivity activity = open("{\"data\":{\"deviceId\":\"D1001\",\"deviceSn\":\"HK-CAM-001\",\"cameraName\":\"东门\","
                + "\"playerId\":2,\"screenshotEnable\":true,\"screencapEnable\":true,\"ptzEnable\":true}}");
        ZBoxPlayWindowDetailView window = activity.getPlayWindowView();
        // Waits until the screen has loaded the camera's live source before it is given a surface.
        await(() -> activity.getPlayInfo() != null && activity.getPlayInfo().getData().getVideoReal() != null);
        surfaceReady(window);
        // Ready once the menu holds four items, no error tip shows, and the bar has one record
        // segment.
        await(() -> activity.mViewBinding.rvMenu.getAdapter().getItemCount() == 4
                && window.getErrorTipView().getVisibility() == View.GONE && activity.mViewBinding.seekTimeView.getRecordSegments().size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));

        assertTrue(activity.getPlayInfo().getData().getVideoReal().getSource().endsWith("stream/live/HK-CAM-001"));
        assertEquals(View.GONE, window.getErrorTipView().getVisibility());
        assertEquals(View.GONE, activity.mViewBinding.tvNoPlaybackTip.getVisibility());
        // the camera's 24 recorded hours, the bar at their start
        kotlin.Pair<Long, Long> recorded = activity.mViewBinding.seekTimeView.getRecordSegments().get(0);
        // 24 hours in milliseconds: 24 * 3600 * 1000 = 86400000.
        assertEquals(24 * 3600 * 1000L, recorded.getSecond() - recorded.getFirst());
        assertEquals((long) recorded.getFirst(), activity.mViewBinding.seekTimeView.getCurrentTime());
        assertEquals("截图", activity.getString(R.string.zbox_snapshot_string));
    }

    @Test
    public void aCameraWithoutRecordingsPlaysLiveAndSaysItHasNone() {
        // This camera is expected to show a single menu row once playing.
        ZBoxRealTimePreviewActivity activity = playing("{\"data\":{\"deviceSn\":\"HK-CAM-002\",\"playerId\":2}}", 1);
        await(() -> activity.mViewBinding.tvNoPlaybackTip.getVisibility() == View.VISIBLE);

        assertEquals("暂无录像", activity.mViewBinding.tvNoPlaybackTip.getText().toString());
        assertEquals(View.GONE, activity.mViewBinding.tvPlayback.getVisibility());
        assertEquals(View.GONE, activity.mViewBinding.seekTimeView.getVisibility());
        assertTrue(activity.getPlayInfo().getData().getVideoReal().getSource().endsWith("stream/live/HK-CAM-002"));
    }

    @Test
    public void anUnknownCameraShowsWhatTheServerSays() {
        // The error tip is awaited without surfaceReady ever being called.
        ZBoxRealTimePreviewActivity activity = open("{\"data\":{\"deviceSn\":\"HK-CAM-404\",\"playerId\":2}}");
        ZBoxPlayWindowDetailView window = activity.getPlayWindowView();
        await(() -> window.getErrorTipView().getVisibility() == View.VISIBLE);

        assertEquals("设备不存在", window.getErrorTipView().getText().toString());
    }

    @Test
    public void holdingADirectionMovesTheCameraOnceAndLettingGoStopsIt() {
        ZBoxRealTimePreviewActivity activity = open("{\"data\":{\"deviceSn\":\"HK-CAM-001\",\"playerId\":2,\"ptzEnable\":true}}");
        await(() -> activity.getPlayInfo().getData().getVideoReal() != null);
        surfaceReady(activity.getPlayWindowView());
        // With ptzEnable set, two menu rows are expected, and the PTZ item is the first child.
        await(() -> activity.mViewBinding.rvMenu.getChildCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        View ptzItem = activity.mViewBinding.rvMenu.getChildAt(0);
        ptzItem.performClick();
        ZBoxPtzAbility ability = (ZBoxPtzAbility) ((com.brivitro.zbox.monitor.ui.adapter.ZBoxPlayMenuAdapter) activity.mViewBinding.rvMenu.getAdapter()).getDatas().get(0).getPlayAction();
        // The direction buttons are found by tag through the dialog's root view; pad is the
        // LinearLayout that holds the LEFT button.
        LinearLayout pad = (LinearLayout) ability.getDialog().findViewById(android.R.id.content).getRootView().findViewWithTag("LEFT").getParent();
        Button left = (Button) pad.findViewWithTag("LEFT");
        // The count is taken before pressing, so the check at the end counts only the requests
        // this press sends.
        int before = ptzRequests();

        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A second DOWN arrives while the button is still held; the final count of before + 2
        // allows only one move and one stop.
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // ptzStateOf reports what the routes last recorded for the camera; this string is the
        // state the held move leaves.
        await(() -> "LEFT 0 10".equals(MonitorRoutes.ptzStateOf("HK-CAM-001")));
        assertEquals("LEFT", activity.getPlayWindowView().getPtzCommandView().getText().toString());
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> "STOP".equals(MonitorRoutes.ptzStateOf("HK-CAM-001")));

        assertEquals(View.GONE, activity.getPlayWindowView().getPtzCommandView().getVisibility());
        assertEquals(before + 2, ptzRequests());
    }

    /**
     * Opens the screen and gives it a surface once its live source is known. It then waits until
     * menuItems rows are laid out with no error tip, and idles 300 ms more.
     */
    private ZBoxRealTimePreviewActivity playing(String playInfo, int menuItems) {
        ZBoxRealTimePreviewActivity activity = open(playInfo);
        await(() -> activity.getPlayInfo() != null && activity.getPlayInfo().getData().getVideoReal() != null);
        surfaceReady(activity.getPlayWindowView());
        await(() -> activity.mViewBinding.rvMenu.getChildCount() == menuItems
                && activity.getPlayWindowView().getErrorTipView().getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        return activity;
    }

    @Test
    public void theSnapshotItemSavesTheFrameOnScreenInTheGallery() throws Exception {
        // Storage permissions are granted so that the snapshot can be written to the gallery
        // folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ZBoxRealTimePreviewActivity activity = playing("{\"data\":{\"deviceSn\":\"HK-CAM-001\",\"cameraName\":\"东门\","
                + "\"playerId\":2,\"screenshotEnable\":true}}", 2);

        activity.mViewBinding.rvMenu.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No media provider answers here, so the pictures go to the DCIM folder the code falls back to.
        File gallery = new File(com.brivitro.zbox.monitor.utils.ZBoxPlayUtils.INSTANCE.getGalleryPath(app, false));
        File[] shots = gallery.listFiles((dir, name) -> name.startsWith("东门") && name.endsWith(".jpg"));
        assertEquals(1, shots.length);
        // The saved picture holds the text "frame of" followed by the live source, which ties it
        // to this stream.
        assertEquals("frame of " + activity.getPlayInfo().getData().getVideoReal().getSource(),
                new String(Files.readAllBytes(shots[0].toPath()), "UTF-8"));
        assertEquals("截图已保存到相册", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFeedbackItemOpensTheFeedbackPageForThisCamera() {
        ZBoxRealTimePreviewActivity activity = playing("{\"data\":{\"deviceSn\":\"HK-CAM-001\",\"cameraName\":\"东门\",\"playerId\":2}}", 1);
        // Earlier started activities are cleared, so the next one peeked is the page the feedback
        // item opens.
        shadowOf(app).clearNextStartedActivities();

        activity.mViewBinding.rvMenu.getChildAt(0).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(com.brivitro.framework.webapp.WebActivity.class.getName(), page.getComponent().getClassName());
        // The camera name appears percent-encoded as UTF-8 in the feedback URL, followed by the
        // error_code parameter.
        assertTrue(page.getStringExtra(com.brivitro.framework.webapp.ui.H5AbstractActivity.KEY_URL)
                .contains("/#/feedback?deviceSn=HK-CAM-001&camera_name=%E4%B8%9C%E9%97%A8&error_code="));
    }

    @Test
    public void afterAFailedStartTheFeedbackPageGetsTheFailuresCode() {
        // A playInfo with no deviceSn fails to start; the error tip then shows -1, and a single
        // menu row, the feedback item, remains.
        ZBoxRealTimePreviewActivity activity = open("{\"data\":{\"playerId\":7}}");
        surfaceReady(activity.getPlayWindowView());
        await(() -> "-1".equals(activity.getPlayWindowView().getErrorTipView().getText().toString())
                && activity.mViewBinding.rvMenu.getChildCount() == 1);
        shadowOf(app).clearNextStartedActivities();

        activity.mViewBinding.rvMenu.getChildAt(0).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra(com.brivitro.framework.webapp.ui.H5AbstractActivity.KEY_URL)
                .contains("&error_code=-1&"));
    }

    @Test
    public void fisheyeAndThreeDShowTheirViewsUntilPlayStops() {
        ZBoxRealTimePreviewActivity activity = playing("{\"data\":{\"deviceSn\":\"HK-CAM-001\",\"playerId\":2}}", 1);
        // The container's first child is taken to be the fisheye overlay.
        View overlay = activity.mViewBinding.flVideoContainer.getChildAt(0);
        TextView zoom = activity.mViewBinding.flVideoContainer.findViewWithTag("3D");

        activity.setFishEyeEnable(true);
        activity.setThreeDEnable(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.getPlayWindowView().getVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, zoom.getVisibility());
        assertEquals("1.0X", zoom.getText().toString());
        // After 3100 ms of looper time the zoom label is expected to be hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
        assertEquals(View.GONE, zoom.getVisibility());

        activity.stopPlay();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.getPlayWindowView().getVisibility());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void stoppingPlayWhileRecordingClearsTheRecordingShade() {
        ZBoxRealTimePreviewActivity activity = playing("{\"data\":{\"deviceSn\":\"HK-CAM-001\",\"playerId\":2}}", 1);
        View shade = activity.getPlayWindowView().findViewById(R.id.v_record_video_bg);
        // toggleRecord shows the shade without any idling, and stopPlay is expected to clear it
        // just as directly.
        activity.toggleRecord();
        assertEquals(View.VISIBLE, shade.getVisibility());

        activity.stopPlay();
        assertEquals(View.GONE, shade.getVisibility());
    }

    /**
     * Counts the ptzControlling requests in StubServer's received list; start() is called here to
     * reach the running server.
     */
    private static int ptzRequests() {
        int n = 0;
        for (StubServer.Request r : StubServer.start().received()) {
            if (r.path.endsWith("deviceService/ptzControlling")) n++;
        }
        return n;
    }
}
