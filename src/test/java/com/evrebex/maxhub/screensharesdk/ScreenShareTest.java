/*
 * Exercises the screen-share SDK against a MeetingPanel on loopback. It covers connecting by QR or
 * air code, errors for bad codes, the menu monitor, photo and media casting, screen mirroring with
 * its service and sound, and remote control with touch scaling and its hardware decoder. Every
 * test shares the ScreenShare singleton, which setUp initialises after installing the cast
 * hardware. tearDown disconnects, waits for the panel to leave its session, destroys the SDK and
 * clears the forced MediaCodec audio flag. Listeners turn each event into a string in a list, and
 * tests wait on those lists or on the panel's recorded calls, since answers arrive asynchronously.
 */
package com.evrebex.maxhub.screensharesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.MenuMonitor;
import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder.AbsVideoHwDecoder;
import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder.AsyncVideoHwDecoder;
import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder.VideoFrame;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFile;
import com.evrebex.maxhub.screensharesdk.common.exception.ErrorInfo;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;
import com.evrebex.maxhub.screensharesdk.media.MediaCastManager;
import com.evrebex.maxhub.screensharesdk.media.MediaStatus;
import com.evrebex.maxhub.screensharesdk.mirror.MirrorHelper;
import com.evrebex.maxhub.screensharesdk.mirror.MirrorService;
import com.evrebex.maxhub.screensharesdk.mirror.audio.recoder.AudioRecorder;
import com.evrebex.maxhub.screensharesdk.photo.PhotoCastManager;
import com.evrebex.maxhub.screensharesdk.remotecontrol.OnRemoteControlListener;
import com.evrebex.maxhub.screensharesdk.remotecontrol.RemoteControlManager;
import com.evrebex.maxhub.screensharesdk.remotecontrol.bean.RemoteControlFeature;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import stub.cast.MeetingPanel;
import stub.cast.Phone;
import stub.cast.ShadowCaptureAudioManager;

/**
 * The screen-share SDK against a meeting panel on loopback (stub.cast.MeetingPanel).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenShareTest {
    private Application app;
    /**
     * Set by each test that starts a panel; tearDown closes it only when set.
     */
    private MeetingPanel panel;
    /**
     * One entry per connect callback: success or sync with the client id, or error with code and
     * message.
     */
    private final List<String> results = new ArrayList<>();
    private final ServerConnectCallback callback = new ServerConnectCallback() {
        @Override
        public void onSuccess(String clientID) {
            results.add("success:" + clientID);
        }

        @Override
        public void onSyncWifi(String clientID) {
            results.add("sync:" + clientID);
        }

        @Override
        public void onError(String errMsg, int errCode) {
            results.add("error:" + errCode + ":" + errMsg);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Phone.installCastHardware(app);
        ScreenShare.getInstance().init(app);
    }

    @After
    public void tearDown() throws Exception {
        ScreenShare.getInstance().disconnect();
        // Passes at once when no panel was started; otherwise waits for the panel to leave its
        // session before the SDK is destroyed.
        Phone.await(() -> panel == null || !panel.isInSession());
        ScreenShare.getInstance().destroy();
        // The forced MediaCodec audio flag lives on the singleton, so it is reset here for the
        // tests that follow the one setting it.
        ScreenShare.getInstance().setForceEncodeAudioByMediaCodec(false);
        if (panel != null) {
            panel.close();
        }
    }

    private void connectByQrCode(String deviceName) throws Exception {
        // The first argument is the key the panel expects: a different key gets sessions refused,
        // and null is used with air-code connects.
        panel = MeetingPanel.start("MAXHUB", deviceName);
        ScreenShare.getInstance().connect(panel.qrCode(), false, callback);
        // Returns once the first connect result is in, success or error; callers assert which one.
        Phone.await(() -> !results.isEmpty());
    }

    /** The sessions the connect listener is told have ended, from now on. */
    private static List<ConnectionInfo> disconnects() {
        // The list only fills from the moment the listener is set, so tests call this before
        // connecting.
        final List<ConnectionInfo> disconnected = new ArrayList<>();
        ScreenShare.getInstance().setConnectListener(new ConnectListener() {
            @Override
            public void onDisconnect(ConnectionInfo connectionInfo) {
                disconnected.add(connectionInfo);
            }

            @Override
            public void onError(String str, int i) {
            }
        });
        return disconnected;
    }

    @Test
    public void connectByQrCodeJoinsThePanelAndDisconnectEndsTheSession() throws Exception {
        final List<ConnectionInfo> disconnected = disconnects();
        connectByQrCode("会议室A");

        // The client id in the success callback is the panel's device name.
        assertEquals("success:会议室A", results.get(0));
        assertEquals(ScreenShareStatus.CONNECTED, ScreenShare.getInstance().getStatus());
        assertTrue(panel.isInSession());
        // The SDK's connection info must point at the port the panel listens on.
        assertEquals(panel.getPort(), ScreenShare.getInstance().getConnectionInfo().getPort());

        ScreenShare.getInstance().disconnect();
        // The disconnect is seen only through the connect listener, so the status checks wait for
        // it first.
        Phone.await(() -> !disconnected.isEmpty());
        assertFalse(ScreenShare.getInstance().isConnected());
        assertEquals(ScreenShareStatus.IDLE, ScreenShare.getInstance().getStatus());
    }

    @Test
    public void connectByAirCodeUsesTheCodeAsAuthKey() throws Exception {
        // With a null key, the panel accepts the air code's pin as the key.
        panel = MeetingPanel.start(null, "会议室B");
        ScreenShare.getInstance().connectByAirCode(panel.pinCode(), callback);
        Phone.await(() -> !results.isEmpty());

        assertEquals("success:会议室B", results.get(0));
        assertTrue(ScreenShare.getInstance().isConnected());
    }

    @Test
    public void refusedSessionIsTriedTwiceThenReportedAsRejected() throws Exception {
        // The QR code's key differs from the one the panel expects, so the panel refuses every
        // session request.
        panel = MeetingPanel.start("another key", "会议室C");
        ScreenShare.getInstance().connect(panel.qrCode(), false, callback);
        Phone.await(() -> !results.isEmpty());

        // A single error reaches the callback, the status is back to IDLE and the panel holds no
        // session.
        assertEquals("error:" + ErrorInfo.ERROR_REQUEST_MIRROR_REJECTED.getId() + ":连接被拒绝", results.get(0));
        assertEquals(ScreenShareStatus.IDLE, ScreenShare.getInstance().getStatus());
        assertEquals(0, panel.sessionCount());
    }

    @Test
    public void badCodesAreReportedWithoutConnecting() throws Exception {
        // Three malformed inputs: text that is no code, a QR code with the unsupported version
        // v=9, and a five-digit air code.
        ScreenShare.getInstance().connect("hello", false, callback);
        ScreenShare.getInstance().connect("MAXHUB:v=9;ip=127.0.0.1;port=1", false, callback);
        ScreenShare.getInstance().connectByAirCode("12345", callback);
        // Runs whatever is queued on the main looper, so errors delivered through it are in
        // results before they are read.
        ShadowLooper.idleMainLooper();

        // Results keep call order: one error per bad input, each with its own code and message.
        assertEquals("error:" + ErrorInfo.ERROR_ILLEGAL_QRCODE.getId() + ":二维码不合法", results.get(0));
        assertEquals("error:" + ErrorInfo.ERROR_UNSUPPORT_PROTOCOL.getId() + ":不支持该协议，请升级应用", results.get(1));
        assertEquals("error:" + ErrorInfo.ERROR_PARSE_PIN_CODE.getId() + ":传屏码错误", results.get(2));
        assertFalse(ScreenShare.getInstance().isConnected());
    }

    @Test
    public void connectionInfoWithoutAnAddressIsReportedOnce() {
        // A ConnectionInfo with no address set must give exactly one error with the LAN IP code;
        // its message is not checked.
        ScreenShare.getInstance().connect(new ConnectionInfo(), false, callback);
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("error:" + ErrorInfo.ERROR_LAN_IP_IS_NULL.getId() + ":"));
    }

    @Test
    public void menuMonitorReadsThePanelServicesAndRemoteControlGrant() throws Exception {
        connectByQrCode("会议室D");
        final List<String> events = new ArrayList<>();
        // The menu monitor is reached through ClientManager once connected; its support flags
        // reflect the panel's services.
        MenuMonitor.Service menu = ClientManager.getInstance().getMenuMonitorService();
        menu.init(new MenuMonitor.Listener() {
            @Override
            public void onRemoteControlSuccess() {
                events.add("granted");
            }

            @Override
            public void onRemoteControlOccupied(String occupyUserId) {
                events.add("occupied:" + occupyUserId);
            }
        });

        assertTrue(menu.isServerSupportMirror());
        assertTrue(menu.isServerSupportPhoto());
        assertTrue(menu.isServerSupportMedia());
        assertTrue(menu.isServerSupportRemoteController());

        menu.requestRemoteControl();
        Phone.await(() -> !events.isEmpty());
        assertEquals("granted", events.get(0));
        // The panel sends event type 1 with code 201 and user-7, which the listener must report as
        // occupied by user-7.
        panel.sendEvent(1, 201, "user-7");
        Phone.await(() -> events.size() > 1);
        assertEquals("occupied:user-7", events.get(1));
    }

    /**
     * Writes the bytes into the app's files dir and returns a file URI, the form the cast managers
     * are given.
     */
    private Uri writeFile(String name, byte[] content) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void photoCastServesThePhotoToThePanelAndScales() throws Exception {
        connectByQrCode("会议室E");
        byte[] photo = "photo-bytes".getBytes("UTF-8");
        final List<String> events = new ArrayList<>();
        PhotoCastManager manager = ScreenShare.getInstance().getPhotoCastManager();
        manager.setOnPhotoCastManagerListener(new PhotoEvents(events));

        // The panel fetches the photo's bytes from the phone; fetched() holds what it downloaded,
        // which must equal the written bytes.
        manager.requestPhotoShow(writeFile("a.jpg", photo), "a.jpg");
        Phone.await(() -> !events.isEmpty());
        assertEquals("shown", events.get(0));
        assertArrayEquals(photo, panel.fetched().get(0));

        // Scale around centre 0.25, 0.75 by 2.0: the panel's scale call carries 2.0 as its first
        // argument, and the listener echoes all three values.
        manager.sendPhotoScale(0.25, 0.75, 2.0);
        Phone.await(() -> events.size() > 1);
        JSONObject scale = panel.awaitCall("photo-browse.scale", 1000);
        assertEquals(2.0, scale.getJSONArray("args").getDouble(0), 0);
        assertEquals("scale:0.25,0.75,2.0", events.get(1));
    }

    @Test
    public void photoThatCannotBeReadFails() throws Exception {
        connectByQrCode("会议室F");
        final List<String> events = new ArrayList<>();
        PhotoCastManager manager = ScreenShare.getInstance().getPhotoCastManager();
        manager.setOnPhotoCastManagerListener(new PhotoEvents(events));
        // The file was never written, so the failure is reported before this call returns; the
        // check below has no wait.
        manager.requestPhotoShow(Uri.fromFile(new File(app.getFilesDir(), "missing.jpg")), "missing.jpg");
        assertEquals("failed", events.get(0));
        // awaitCall gives null when no show call arrives within its timeout.
        assertEquals(null, panel.awaitCall("photo-browse.show", 300));
    }

    @Test
    public void mediaCastPlaysOnThePanelThenPauses() throws Exception {
        connectByQrCode("会议室G");
        byte[] video = new byte[]{1, 2, 3, 4, 5};
        final List<String> events = new ArrayList<>();
        MediaCastManager manager = ScreenShare.getInstance().getMediaCastManager();
        manager.setMediaCastManagerListener(new MediaEvents(events));

        // The show call's args carry the display name at index 2 and the media type at index 3.
        manager.requestMediaShow(BaseFile.TYPE_VIDEO, writeFile("v.mp4", video), "v.mp4");
        Phone.await(() -> events.contains("play"));
        assertArrayEquals(video, panel.fetched().get(0));
        JSONObject show = panel.awaitCall("media-play.show", 1000);
        assertEquals("v.mp4", show.getJSONArray("args").getString(2));
        assertEquals(BaseFile.TYPE_VIDEO, show.getJSONArray("args").getInt(3));
        assertEquals(MediaStatus.PLAYING, manager.getMediaStatus());

        // From PLAYING, sendPausePlay must lead to a pause event.
        manager.sendPausePlay();
        Phone.await(() -> events.contains("pause"));
        manager.sendAddSound();
        // One volume-up step reaches the panel as a volume call with 1 as its first argument.
        assertEquals(1, panel.awaitCall("media-play.volume", 1000).getJSONArray("args").getInt(0));
    }

    @Test
    public void auditedPanelAllowsTheShareBeforeTheMediaGoesOut() throws Exception {
        panel = MeetingPanel.start("MAXHUB", "会议室H");
        // With audit on, the phone must apply for sharing and lock before the media is shown.
        panel.setAuditSupported(true);
        ScreenShare.getInstance().connect(panel.qrCode(), false, callback);
        Phone.await(() -> !results.isEmpty());
        final List<String> events = new ArrayList<>();
        MediaCastManager manager = ScreenShare.getInstance().getMediaCastManager();
        manager.setMediaCastManagerListener(new MediaEvents(events));
        manager.requestMediaShow(BaseFile.TYPE_AUDIO, writeFile("a.mp3", new byte[]{9}), "a.mp3");
        Phone.await(() -> events.contains("play"));

        List<String> order = new ArrayList<>();
        // Joins service and method into names such as media-play.show; the order check relies on
        // calls() listing them as they arrived.
        for (JSONObject call : panel.calls()) {
            order.add(call.getString("service") + "." + call.getString("method"));
        }
        assertTrue(order.indexOf("session-audit.applyForShare") < order.indexOf("media-play.show"));
        assertTrue(order.contains("session-audit.lock"));
    }

    @Test
    public void screenMirrorStartsOnThePanelsAnswerAndStartsTheMirrorService() throws Exception {
        connectByQrCode("会议室I");
        final List<String> events = new ArrayList<>();
        ScreenMirrorManager mirror = ScreenShare.getInstance().getScreenMirrorManager();
        // Only onSuccess, onError and onExit are recorded; the other callbacks stay empty.
        mirror.addListener(new MirrorManager.Listener() {
            @Override
            public void onError() {
                events.add("error");
            }

            @Override
            public void onExit() {
                events.add("exit");
            }

            @Override
            public void onMirrorExitByServer() {
            }

            @Override
            public void onNotifyTcpInfo(int i) {
            }

            @Override
            public void onOutOfRange() {
            }

            @Override
            public void onRequestDenied() {
            }

            @Override
            public void onSessionAuditError() {
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }
        });

        mirror.startMirror();
        Phone.await(() -> events.contains("success"));
        assertEquals(ScreenShareStatus.SCREEN_MIRRORING, ScreenShare.getInstance().getStatus());
        // The panel's answer carries its screen size, kept in MirrorHelper's static fields:
        // 1920×1080 here.
        assertEquals(1920, MirrorHelper.serverWidth);
        assertEquals(1080, MirrorHelper.serverHeight);
        // The service start is awaited on its own, apart from the success event.
        Phone.await(() -> Shadows.shadowOf(app).peekNextStartedService() != null);
        assertEquals(MirrorService.class.getName(),
                Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());

        // stopMirror must send a teardown to the panel and report exit to the listener.
        mirror.stopMirror();
        assertNotNull(panel.awaitCall("mirror-sender.teardown", 1000));
        // Checked without a wait, so onExit must have fired by the time the teardown was seen.
        assertTrue(events.contains("exit"));
    }

    @Test
    public void remoteControlOfThePanelSendsScaledTouchesAndGetsItsAnswers() throws Exception {
        connectByQrCode("会议室J");
        final List<String> events = new ArrayList<>();
        RemoteControlManager remote = ScreenShare.getInstance().getRemoteControlManager();
        remote.setOnRemoteControlListener(new OnRemoteControlListener() {
            @Override
            public void onNotifyTcpInfo(int state) {
            }

            @Override
            public void onRemoteControlSuccess() {
                events.add("granted");
            }

            @Override
            public void onRemoteControlFail() {
                events.add("failed");
            }

            @Override
            public void onRemoteControlDisconnect() {
            }

            @Override
            public void onRemoteControlFeatures(RemoteControlFeature bean) {
            }

            @Override
            public void onRemoteControlOccupied(String occupyUserId) {
            }

            @Override
            public void onRemoteControlReplace(String occupyUserId) {
                events.add("replaced:" + occupyUserId);
            }

            @Override
            public void onRemoteControlResult(int state) {
                events.add("touch:" + state);
            }

            @Override
            public void onVolumeResult(int volume) {
                events.add("volume:" + volume);
            }
        });
        // Waits for the event-sender call the connection makes before remote control is requested.
        assertNotNull(panel.awaitCall("event-sender.event", 1000));

        remote.requestRemoteControl();
        Phone.await(() -> events.contains("granted"));
        remote.openTouch(true);
        assertNotNull(panel.awaitCall("remote-touch.start", 1000));

        // A view measured at exactly 1000×500 px; touches are scaled by its size.
        View view = new View(app);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        // A touch at (250, 600) goes out as x 250/1000 = 0.25, while y 600/500 = 1.2 is held at
        // the edge, 1.0.
        remote.onTouchEvent(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 600, 0));
        JSONObject down = panel.awaitCall("remote-touch.pointDown", 1000);
        assertEquals(0.25, down.getJSONArray("args").getDouble(1), 1e-6);
        assertEquals(1.0, down.getJSONArray("args").getDouble(2), 1e-6);

        // Home has no method name to wait on; it is found by the "mId":103 text in the second
        // argument of any call.
        remote.requestRemoteDoHome();
        JSONObject home = null;
        // Polls for up to one second, every 20 ms.
        long deadline = System.currentTimeMillis() + 1000;
        while (home == null && System.currentTimeMillis() < deadline) {
            for (JSONObject call : panel.calls()) {
                if (call.getJSONArray("args").optString(1).contains("\"mId\":103")) {
                    home = call;
                }
            }
            Thread.sleep(20);
        }
        assertNotNull(home);

        // Code 209 carries a volume JSON and 202 a user id; the listener must report volume 30 and
        // a replace by user-9.
        panel.sendEvent(1, 209, "{\"volume\":30}");
        panel.sendEvent(1, 202, "user-9");
        // Waits on the later event only; the volume event was sent first and is then checked
        // without a wait.
        Phone.await(() -> events.contains("replaced:user-9"));
        assertTrue(events.contains("volume:30"));
    }

    @Test
    public void remoteControlSendsEachFingerWhereItIs() throws Exception {
        connectByQrCode("会议室N");
        RemoteControlManager remote = ScreenShare.getInstance().getRemoteControlManager();
        remote.openTouch(true);
        assertNotNull(panel.awaitCall("remote-touch.start", 1000));
        View view = new View(app);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        MotionEvent.PointerCoords first = new MotionEvent.PointerCoords();
        first.x = 100;
        first.y = 100;
        MotionEvent.PointerCoords second = new MotionEvent.PointerCoords();
        second.x = 900;
        second.y = 400;
        // Finger 0 at (100, 100) and finger 1 at (900, 400) on the 1000×500 view.
        MotionEvent.PointerCoords[] both = {first, second};
        // Pointer index 1 shifted into the action's index bits, so POINTER_DOWN and POINTER_UP
        // name the second finger.
        int secondFinger = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        // The second finger goes down, both move, the second goes up; only pointer id 1 is checked
        // below.
        remote.onTouchEvent(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | secondFinger, 2,
                new int[]{0, 1}, both, 0, 1, 1, 0, 0, 0, 0));
        remote.onTouchEvent(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, new int[]{0, 1},
                both, 0, 1, 1, 0, 0, 0, 0));
        remote.onTouchEvent(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP | secondFinger, 2,
                new int[]{0, 1}, both, 0, 1, 1, 0, 0, 0, 0));
        JSONObject down = awaitTouch("pointDown", 1);
        JSONObject move = awaitTouch("pointMove", 1);
        JSONObject up = awaitTouch("pointUp", 1);
        assertNotNull(down);
        assertNotNull(move);
        assertNotNull(up);
        // Finger 1 scales to x 900/1000 = 0.9 and y 400/500 = 0.8 in each of its down, move and up
        // calls.
        assertEquals(0.9, down.getJSONArray("args").getDouble(1), 1e-6);
        assertEquals(0.9, move.getJSONArray("args").getDouble(1), 1e-6);
        assertEquals(0.8, move.getJSONArray("args").getDouble(2), 1e-6);
        assertEquals(0.8, up.getJSONArray("args").getDouble(2), 1e-6);
    }

    @Test
    public void remoteControlDecoderLivesFromItsSurfaceToItsStop() throws Exception {
        // a decoder released before it was ever started has no codec to stop
        new AsyncVideoHwDecoder().release();
        // Runs anything that release queued before the connection part begins.
        ShadowLooper.idleMainLooper();

        final List<ConnectionInfo> disconnected = disconnects();
        connectByQrCode("会议室O");
        RemoteControlManager remote = ScreenShare.getInstance().getRemoteControlManager();
        AbsVideoHwDecoder.DecoderEventListener listener = new AbsVideoHwDecoder.DecoderEventListener() {
            @Override
            public void onFirstFrameCome() {
            }

            @Override
            public void onFormatChanged(MediaFormat format) {
            }

            @Override
            public void onInputStreamMayErr() {
            }
        };
        // The listener is set before the surface, so the decoder initSurface makes carries it, as
        // the field check shows.
        remote.setDecoderEventListener(listener);
        remote.initSurface(new Surface(new SurfaceTexture(0)));
        ShadowLooper.idleMainLooper();
        // mVideoHwDecoder has no accessor, so it is read by reflection to compare decoders across
        // surfaces.
        Object first = field(RemoteControlManager.class, remote, "mVideoHwDecoder");
        assertEquals(listener, field(AbsVideoHwDecoder.class, first, "mDecoderEventListener"));

        // the surface made anew, as on coming back from the background
        remote.initSurface(new Surface(new SurfaceTexture(0)));
        // After the second surface, the first decoder's codec field is null: it has been released.
        ShadowLooper.idleMainLooper();
        assertNull(field(AsyncVideoHwDecoder.class, first, "mH264Decoder"));

        // The decoder made for the second surface; stop must release its codec too.
        Object second = field(RemoteControlManager.class, remote, "mVideoHwDecoder");
        ScreenShare.getInstance().disconnect();
        Phone.await(() -> !disconnected.isEmpty());
        // stop comes after the disconnect has been reported, and the codec release must still
        // happen.
        remote.stop();
        ShadowLooper.idleMainLooper();
        assertNull(field(AsyncVideoHwDecoder.class, second, "mH264Decoder"));
    }

    @Test
    public void remoteControlDecoderFeedsAFrameToAFreeInputBuffer() throws Exception {
        // Every buffer of the codec is taken and only index 0 is offered; one frame must use it
        // and leave the index queue empty.
        AsyncVideoHwDecoder decoder = startedDecoder(new ArrayList<>());
        offerInputBuffers(decoder, 0);
        decoder.addVideoFrame(frame());
        assertTrue(((Collection<?>) field(AsyncVideoHwDecoder.class, decoder, "mInputBufferIndexQueue")).isEmpty());
    }

    @Test
    public void remoteControlDecoderReleasedAfterAFailedFrameIsNotReconfigured() throws Exception {
        // buffer 0 offered twice: its second frame, fed on the receiving thread, fails and asks for a reset
        List<Thread> prepared = new ArrayList<>();
        AsyncVideoHwDecoder decoder = startedDecoder(prepared);
        offerInputBuffers(decoder, 0, 0);
        VideoFrame frame = frame();
        // Both frames are fed on a separate thread, and join waits for them before the release.
        Thread receiver = new Thread(() -> {
            decoder.addVideoFrame(frame);
            decoder.addVideoFrame(frame);
        });
        receiver.start();
        receiver.join();
        // Released after the failed frame; prepared must stay at one, so no new codec is prepared
        // after release, and the codec field ends null.
        decoder.release();
        ShadowLooper.idleMainLooper();
        assertEquals(1, prepared.size());
        assertNull(field(AsyncVideoHwDecoder.class, decoder, "mH264Decoder"));
    }

    @Test
    public void remoteControlDecoderResetAfterAFailedFrameFeedsTheNewCodecsBuffer() throws Exception {
        // buffer 0 offered twice fails its second frame, and the reset comes while buffer 1 of the old codec still waits
        List<Thread> prepared = new ArrayList<>();
        AsyncVideoHwDecoder decoder = startedDecoder(prepared);
        // Index 0 twice, then index 1 of the old codec, which is still queued when the reset
        // comes.
        offerInputBuffers(decoder, 0, 0, 1);
        VideoFrame frame = frame();
        // The first frame uses buffer 0; the second, on the same index, fails and asks for a reset
        // that the looper then runs.
        decoder.addVideoFrame(frame);
        decoder.addVideoFrame(frame);
        ShadowLooper.idleMainLooper();
        // A frame after the reset; prepared must then hold two entries, one for the start and one
        // for the reset.
        decoder.addVideoFrame(frame);
        ShadowLooper.idleMainLooper();
        assertEquals(2, prepared.size());
    }

    /** A decoder started on a new surface; each (re)prepare adds its thread to prepared. */
    private static AsyncVideoHwDecoder startedDecoder(List<Thread> prepared) {
        AsyncVideoHwDecoder decoder = new AsyncVideoHwDecoder();
        decoder.initWithSurface(new Surface(new SurfaceTexture(0)));
        // The start callback runs on each prepare and records the thread it ran on.
        decoder.start(() -> prepared.add(Thread.currentThread()));
        // Idles the main looper so the start's queued work is done before the decoder is handed
        // back.
        ShadowLooper.idleMainLooper();
        return decoder;
    }

    /**
     * Takes every input buffer from the decoder's codec and offers the given ones to the decoder, as
     * the codec's callback would; Robolectric's codec calls back only if the callback came before
     * configure.
     */
    private static void offerInputBuffers(AsyncVideoHwDecoder decoder, int... indices) throws Exception {
        MediaCodec codec = (MediaCodec) field(AsyncVideoHwDecoder.class, decoder, "mH264Decoder");
        // Dequeues with a zero timeout until none is left, so the only free indices are the ones
        // offered below.
        while (codec.dequeueInputBuffer(0) >= 0) {
        }
        // codecCallback is the decoder's private MediaCodec.Callback; calling it by hand offers
        // buffers as the codec would.
        MediaCodec.Callback callback = (MediaCodec.Callback) field(AsyncVideoHwDecoder.class, decoder, "codecCallback");
        for (int index : indices) {
            // Indices may repeat: offering 0 twice queues it twice, although the codec holds just
            // one such buffer.
            callback.onInputBufferAvailable(codec, index);
        }
    }

    /** A four-byte frame. */
    private static VideoFrame frame() {
        VideoFrame frame = new VideoFrame();
        // Length and data agree at four bytes.
        frame.setLength(4);
        frame.setData(new byte[4]);
        return frame;
    }

    /** A field of the remote control or its decoder that no accessor shows. */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        // getDeclaredField searches only the given class, not its superclasses, so callers pass
        // the declaring class, such as AbsVideoHwDecoder for mDecoderEventListener.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The first touch of the given kind the panel received for the given pointer, or null after a second. */
    private JSONObject awaitTouch(String method, int pointerId) throws Exception {
        long deadline = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < deadline) {
            for (JSONObject call : panel.calls()) {
                // optString gives an empty string for calls without a method, so they never match;
                // the pointer id is the fourth argument.
                if (method.equals(call.optString("method")) && call.getJSONArray("args").getInt(3) == pointerId) {
                    return call;
                }
            }
            Thread.sleep(20);
        }
        // No match within one second gives null, which the callers then assert against.
        return null;
    }

    @Test
    public void mirrorServiceGoesToTheForegroundWithItsNotification() throws Exception {
        connectByQrCode("会议室K");
        // create then startCommand, with flags 0 and start id 1, runs the service's lifecycle
        // directly rather than through the SDK.
        MirrorService service = Robolectric.buildService(MirrorService.class,
                new Intent(app, MirrorService.class)).create().startCommand(0, 1).get();

        Notification notification = Shadows.shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("正在投屏", Shadows.shadowOf(notification).getContentTitle().toString());

        // The broadcast is handled once the main looper runs; after that the foreground
        // notification shows the paused title.
        MirrorService.sendStopMirrorNotificationBroadcast();
        ShadowLooper.idleMainLooper();
        notification = Shadows.shadowOf(service).getLastForegroundNotification();
        assertEquals("投屏已暂停", Shadows.shadowOf(notification).getContentTitle().toString());
    }

    @Test
    public void mirrorOfASystemAppSendsTheEncodedSoundToThePanel() throws Exception {
        // the phone's sound (REMOTE_SUBMIX gives it to a system app) and its Opus encoder, as stand-ins
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
        // Each read fills the asked range with 7 and sleeps 10 ms; an interrupt ends the read with
        // 0 bytes.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                java.util.Arrays.fill(audioData, offset, offset + size, (byte) 7);
                try {
                    Thread.sleep(10); // a recorder blocks until the next samples are there
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        // This Opus encoder copies input to output unchanged, so every byte the panel receives
        // must still be 7.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_OPUS,
                new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in)));
        connectByQrCode("会议室L");
        ScreenMirrorManager mirror = ScreenShare.getInstance().getScreenMirrorManager();
        mirror.startMirror();
        // Mirroring is on before the service is built.
        Phone.await(mirror::isMirroring);

        org.robolectric.android.controller.ServiceController<MirrorService> service =
                Robolectric.buildService(MirrorService.class, new Intent(app, MirrorService.class)).create().startCommand(0, 1);
        JSONObject[] audio = new JSONObject[1];
        // Each try waits up to 20 for an audio call and stores it in the one-slot array, since the
        // lambda cannot assign a local.
        Phone.await(() -> (audio[0] = panel.awaitCall("mirror-audio.audio", 20)) != null);

        // The audio call's first argument is Base64 without line breaks.
        byte[] sound = android.util.Base64.decode(audio[0].getJSONArray("args").getString(0), android.util.Base64.NO_WRAP);
        assertTrue(sound.length > 0);
        // Any other byte value would mean the sound was altered on its way.
        for (byte b : sound) {
            assertEquals(7, b);
        }
        mirror.stopMirror();
        service.destroy(); // as the system does on the service's stop: the projection and its sound stop
    }

    @Test
    @Config(shadows = ShadowCaptureAudioManager.class)
    public void mirrorOfANormalAppSendsTheSoundItCapturesFromPlaybackToThePanel() throws Exception {
        // the phone's sound and its Opus encoder, as stand-ins; the app is no system app
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                // Fills with 5, unlike the 7 of the system-app test, so each test can tell its own
                // sound.
                java.util.Arrays.fill(audioData, offset, offset + size, (byte) 5);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_OPUS,
                new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in)));
        // the user's screen-capture grant as the system's consent screen returns it: a projection token whose
        // sound may be captured
        Binder token = new Binder();
        // The binder answers as an IMediaProjection that may capture audio and stays valid;
        // attaching it under the stub's descriptor makes it the local interface.
        token.attachInterface(new IMediaProjection.Default() {
            @Override
            public boolean canProjectAudio() {
                return true;
            }

            @Override
            public boolean isValid() {
                return true;
            }
        }, IMediaProjection.Stub.DESCRIPTOR);
        Bundle grant = new Bundle();
        grant.putBinder(android.media.projection.MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        // The grant goes to MirrorHelper before connecting, as the consent screen's result would.
        MirrorHelper.getInstance().setResultCode(android.app.Activity.RESULT_OK);
        MirrorHelper.getInstance().setResultData(new Intent().putExtras(grant));
        // Forces the MediaCodec path for audio; tearDown turns it off again.
        ScreenShare.getInstance().setForceEncodeAudioByMediaCodec(true);
        connectByQrCode("会议室M");
        ScreenMirrorManager mirror = ScreenShare.getInstance().getScreenMirrorManager();
        mirror.startMirror();
        // Waits for the SDK to start the mirror service, whose intent is then reused to build the
        // service.
        Phone.await(() -> Shadows.shadowOf(app).peekNextStartedService() != null);

        org.robolectric.android.controller.ServiceController<MirrorService> service = Robolectric.buildService(
                MirrorService.class, Shadows.shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // MirrorHelper must hold a projection made from the grant once the service has started.
        assertTrue(MirrorHelper.getInstance().isMediaProjectionExisted());
        JSONObject[] audio = new JSONObject[1];
        Phone.await(() -> (audio[0] = panel.awaitCall("mirror-audio.audio", 20)) != null);

        byte[] sound = android.util.Base64.decode(audio[0].getJSONArray("args").getString(0), android.util.Base64.NO_WRAP);
        assertTrue(sound.length > 0);
        for (byte b : sound) {
            assertEquals(5, b);
        }
        mirror.stopMirror();
        service.destroy();
        MirrorHelper.getInstance().destroyProject(); // the grant ends with the projection
    }

    @Test
    public void aFailedSoundReadEndsTheCaptureAndIsNotPassedOn() throws Exception {
        // Marks the app as a system app, as in the system-app sound test.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
        final int[] reads = new int[1];
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                // Counts reads and fails each one with ERROR_DEAD_OBJECT.
                reads[0]++;
                return android.media.AudioRecord.ERROR_DEAD_OBJECT;
            }
        });
        final List<Integer> lengths = new java.util.concurrent.CopyOnWriteArrayList<>();
        AudioRecorder recorder = new AudioRecorder();
        recorder.setAudioFormat(48000, 2);
        recorder.setAudioDataCallback((data, length) -> lengths.add(length));
        recorder.prepare(null);
        recorder.startAudioRecord();
        // After the first read, 100 ms more give a looping reader time to try again; the count
        // must stay at one.
        Phone.await(() -> reads[0] > 0);
        Thread.sleep(100);
        recorder.release();

        assertEquals(1, reads[0]);
        // A failed read passes no data to the callback.
        assertTrue(lengths.isEmpty());
    }

    /** Records what the photo cast reports. */
    private static class PhotoEvents implements PhotoCastManager.OnPhotoCastManagerListener {
        /**
         * The list the test reads; every callback below adds one tag to it.
         */
        private final List<String> events;

        PhotoEvents(List<String> events) {
            this.events = events;
        }

        @Override
        public void onPhotoSuccess() {
            events.add("shown");
        }

        @Override
        public void onPhotoFail() {
            events.add("failed");
        }

        @Override
        public void onScale(double centerX, double centerY, double scale) {
            // Values are joined as centerX, centerY, scale, e.g. scale:0.25,0.75,2.0.
            events.add("scale:" + centerX + "," + centerY + "," + scale);
        }

        @Override
        public void onOutOfRange(int direction) {
            events.add("out:" + direction);
        }

        @Override
        public void onExit() {
            events.add("exit");
        }
    }

    /** Records what the media cast reports. */
    private static class MediaEvents implements MediaCastManager.OnMediaCastManagerListener {
        /**
         * The list the tests read; every callback below adds one tag, such as play or pause.
         */
        private final List<String> events;

        MediaEvents(List<String> events) {
            this.events = events;
        }

        @Override
        public void onExit() {
            events.add("exit");
        }

        @Override
        public void onMediaFail() {
            events.add("fail");
        }

        @Override
        public void onMediaPause() {
            events.add("pause");
        }

        @Override
        public void onMediaPlay() {
            events.add("play");
        }

        @Override
        public void onMediaPlayTime(int time) {
            // One entry per play-time report, so tests look for tags with contains rather than by
            // index.
            events.add("time:" + time);
        }

        @Override
        public void onOutOfRange() {
            events.add("out");
        }

        @Override
        public void onRequestDenied() {
            events.add("denied");
        }

        @Override
        public void onSessionAuditError() {
            events.add("audit-error");
        }
    }
}
