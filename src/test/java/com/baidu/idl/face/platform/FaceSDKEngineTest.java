/*
 * Starts collection and liveness sessions through FaceSDKEngine in a bare host activity, then
 * finds the page fragment by its tag. It hands the page's surface callbacks a fake surface and
 * pushes zero-filled NV21 preview frames through the shadow camera until tips or a result appear.
 * Each callback writes one string to the shared results list, which the assertions compare. A stub
 * HTTP server records requests, so the statistics post can be found after the page is removed.
 * setUp registers a front camera and initialises the engine before each test, and tearDown
 * destroys the activity, releases the engine and clears the camera list.
 */
package com.baidu.idl.face.platform;

import android.app.Activity;
import android.app.Fragment;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.model.FaceLivenessType;
import com.baidu.idl.face.platform.model.FaceOfOptionsModel;
import com.baidu.idl.face.platform.ui.FaceGeneralFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Face collection and liveness through FaceSDKEngine against the face SDK stand-in, which holds no licence: frames
 * from the front camera are never tracked, so the page asks for the face ("把脸移入框内") until the detect time limit
 * ends the session with a timeout. Closing the page posts its statistics to the statistics service.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceSDKEngineTest {

    /**
     * Started in each setUp; awaitRequest scans its received list from a recorded size onward.
     */
    private StubServer server;
    private ActivityController<Activity> hostController;
    private Activity host;
    /**
     * Id of the FrameLayout that the engine adds its page fragment into; generateViewId keeps it
     * from clashing with resource ids.
     */
    private int containerId;
    /**
     * Each callback appends one string: "success", or "code message type" for a failure, e.g. "1
     * detect timeout TimeoutError".
     */
    private final List<String> results = new ArrayList<>();
    /** Records what the liveness session reports. */
    private final ILivenessOfCallback recordLiveness = new ILivenessOfCallback() {
        @Override
        public void onLivenessSuccess(HashMap<String, String> imageList) {
            results.add("success");
        }

        @Override
        public void onLivenessFailed(int errCode, String errMsg, LivenessFailedType failedType) {
            results.add(errCode + " " + errMsg + " " + failedType);
        }
    };

    @Before
    public void setUp() {
        server = StubServer.start();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Registers camera 0 as front-facing, so the page finds a front camera to open.
        ShadowCamera.addCameraInfo(0, front);
        // setup() takes the activity to resumed, so the fragment transactions the engine commits
        // can run on a later main-looper idle.
        hostController = Robolectric.buildActivity(Activity.class).setup();
        host = hostController.get();
        FrameLayout container = new FrameLayout(host);
        containerId = View.generateViewId();
        container.setId(containerId);
        host.setContentView(container);
        // Initialised here, before any test starts a session with detect or liveness.
        FaceSDKEngine.getInstance().initialize(host, "face-app");
    }

    @After
    public void tearDown() {
        // the page releases the camera and its decode thread
        hostController.pause().stop().destroy();
        // Released after the activity is destroyed, so the page is gone before the engine
        // singleton is reset for the next test.
        FaceSDKEngine.release();
        // Clears camera 0, so the next setUp's addCameraInfo starts from an empty list.
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void detect_withoutLicence_asksForTheFaceThenTimesOut_andPostsStatistics() throws Exception {
        // detect puts the collection page, tagged FRAGMENT_TAG_COLLECTION, into the container.
        FaceSDKEngine.getInstance().detect(host, containerId, new FaceOfOptionsModel(), new IDetectOfCallback() {
            @Override
            public void onDetectSuccess(HashMap<String, String> imageList) {
                results.add("success");
            }

            @Override
            public void onDetectFailed(int errCode, String errMsg, DetectFailedType failedType) {
                results.add(errCode + " " + errMsg + " " + failedType);
            }
        });
        FaceGeneralFragment page = open(FaceSDKFragmentTag.FRAGMENT_TAG_COLLECTION);

        TextView tips = page.getView().findViewById(R.id.general_tips);
        assertEquals("把脸移入框内", tips.getText().toString());
        // Nothing has been reported while the face tip is showing.
        assertTrue(results.isEmpty());

        // the face is still not found after the detect time limit
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.SECONDS);
        // The clock has moved past the limit; frames are fed and the looper idled again until a
        // callback has added to results, which then holds exactly one timeout failure.
        feedUntil(page, () -> !results.isEmpty());
        assertEquals(Arrays.asList("1 detect timeout TimeoutError"), results);

        // Counts the requests already received, so the search covers only what closing the page
        // sends.
        int before = server.received().size();
        host.getFragmentManager().beginTransaction().remove(page).commit();
        // Runs the removal; the statistics post may arrive later, which awaitRequest polls for.
        shadowOf(Looper.getMainLooper()).idle();
        StubServer.Request posted = awaitRequest(before, "/openapi/v2/stat/sdkdata");
        assertEquals("POST", posted.method);
        // The body carries the moveFace entry with the value 1 and the host's package name as
        // appid.
        assertTrue(posted.text(), posted.text().contains("msg:{moveFace:1}"));
        assertTrue(posted.text(), posted.text().contains("appid:'" + host.getPackageName() + "'"));
    }

    @Test
    public void liveness_withoutLicence_neverReachesTheActions_andTimesOut() throws Exception {
        FaceOfOptionsModel options = new FaceOfOptionsModel();
        // Two actions are required, eye then mouth; with no face tracked, neither is reached.
        options.setFaceLivenessType(Arrays.asList(FaceLivenessType.Eye, FaceLivenessType.Mouth));
        options.setFaceLivenessCount(2);
        FaceSDKEngine.getInstance().liveness(host, containerId, options, recordLiveness);
        FaceGeneralFragment page = open(FaceSDKFragmentTag.FRAGMENT_TAG_LIVENESS);

        TextView tips = page.getView().findViewById(R.id.general_tips);
        assertEquals("把脸移入框内", tips.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.SECONDS);
        feedUntil(page, () -> !results.isEmpty());
        assertEquals(1, results.size());
        // Only the prefix is checked: the failed-type text at the end is not asserted for
        // liveness.
        assertTrue(results.get(0), results.get(0).startsWith("1 detect timeout "));
    }

    @Test
    public void closingTheLivenessPageEndsTheSessionAsQuit() throws Exception {
        FaceSDKEngine.getInstance().liveness(host, containerId, new FaceOfOptionsModel(), recordLiveness);
        FaceGeneralFragment page = open(FaceSDKFragmentTag.FRAGMENT_TAG_LIVENESS);

        // The close click reports at once, with no idle before the assertion, and the session ends
        // as a quit rather than a timeout.
        page.getView().findViewById(R.id.general_close).performClick();
        assertEquals(Arrays.asList("1 quit Quit"), results);
    }

    @Test
    public void closingThePageJustAsItsSurfaceAppears_leavesQuietly() {
        FaceSDKEngine.getInstance().liveness(host, containerId, new FaceOfOptionsModel(), recordLiveness);
        // Lets the engine's fragment transaction run without feeding any frames.
        shadowOf(Looper.getMainLooper()).idle();
        FaceGeneralFragment page = (FaceGeneralFragment) host.getFragmentManager()
                .findFragmentByTag(FaceSDKFragmentTag.FRAGMENT_TAG_LIVENESS);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(page.getSurfaceView()).getFakeSurfaceHolder();
        // The callbacks are copied first, so a callback that changes the holder's list can't
        // disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // the page goes before the camera opening its surface posted has run
        host.getFragmentManager().beginTransaction().remove(page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Passing means the late camera opening did not throw out of idle and nothing added the
        // page back.
        assertNull(host.getFragmentManager().findFragmentByTag(FaceSDKFragmentTag.FRAGMENT_TAG_LIVENESS));
    }

    /** Shows the page, gives it its surface and feeds the front camera's preview until the page shows a tip. */
    private FaceGeneralFragment open(String tag) throws Exception {
        // Runs the pending transaction, so the fragment is attached and has a view before the tag
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = host.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(fragment);
        final FaceGeneralFragment page = (FaceGeneralFragment) fragment;
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(page.getSurfaceView()).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        final TextView tips = page.getView().findViewById(R.id.general_tips);
        // Waits until the tip view holds any text at all.
        feedUntil(page, () -> tips.length() > 0);
        return page;
    }

    /**
     * Hands the camera preview frames (the camera and decoding run on their own threads) until the page shows the
     * result. Counted in rounds: this package runs on Robolectric's clock, which stands still between idles.
     */
    private void feedUntil(FaceGeneralFragment page, BooleanSupplier shown) throws Exception {
        // One 640x480 NV21 frame: a full-size luma plane plus interleaved chroma at half that
        // size, 640*480*3/2 = 460800 bytes.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // Up to 500 rounds of at least 20 ms each, about ten seconds of wall time, before failing.
        for (int round = 0; round < 500; round++) {
            // Idling first delivers what the camera or decode threads posted to the main thread
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (shown.getAsBoolean()) return;
            Camera camera = camera(page);
            // The camera is looked up each round because the page may not have opened it or
            // started its preview yet; frames go only to a previewing camera.
            if (camera != null && shadowOf(camera).isPreviewing()) {
                shadowOf(camera).invokePreviewCallback(nv21);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the page showed nothing");
    }

    private static Camera camera(FaceGeneralFragment page) throws Exception {
        // Reaches mModule, then its mCameraEngine, by reflection; either may still be null while
        // the page starts, and then the result is null.
        Object module = field(page, "mModule");
        Object engine = module == null ? null : field(module, "mCameraEngine");
        return engine == null ? null : (Camera) engine.getClass().getMethod("getCamera").invoke(engine);
    }

    private StubServer.Request awaitRequest(int from, String path) throws InterruptedException {
        for (int round = 0; round < 500; round++) {
            List<StubServer.Request> received = server.received();
            // Scans only the requests from index from onward and returns the first whose path
            // matches exactly.
            for (int i = from; i < received.size(); i++) {
                if (received.get(i).path.equals(path)) return received.get(i);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing posted to " + path);
    }

    private static Object field(Object target, String name) throws Exception {
        // Walks up from the object's class, so fields declared in a superclass are found too; the
        // nearest class that declares the name wins.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        // Reached when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }
}
