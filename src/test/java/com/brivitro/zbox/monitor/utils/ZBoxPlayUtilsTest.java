/*
 * Exercises ZBoxPlayUtils under Robolectric: the configured base URL, dropping of repeated PTZ
 * moves, a few parsing and formatting helpers, and the feedback link that the report-a-problem
 * callback builds. setUp starts the stub server and sets up the app context holder before every
 * test. ptzRequests counts PTZ calls in the server's request record. Because that record can hold
 * requests from earlier tests, the PTZ test compares a count taken before the calls with one taken
 * after, not with a fixed number.
 */
package com.brivitro.zbox.monitor.utils;

import android.app.Application;

import com.brivitro.zbox.monitor.bean.PlayInfo;
import com.brivitro.zbox.monitor.bean.ZBoxPlayInfo;
import com.brivitro.zbox.monitor.ui.abilty.ZBoxReportAProblemAbility;
import com.brivitro.zbox.monitor.ui.abilty.ZBoxReportAProblemAbilityUrlCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZBoxPlayUtilsTest {

    /**
     * Robolectric's application for this test, handed to the context holder in setUp.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Started before each test so the PTZ requests have a server to reach and be recorded by.
        StubServer.start();
        appcontext.AppContextHolder.init(app);
    }

    /**
     * Counts every recorded request whose path ends with the PTZ control endpoint, reaching the
     * record through StubServer.start(). The count only grows over a run, so callers compare it
     * with an earlier reading.
     */
    private static int ptzRequests() {
        int n = 0;
        for (StubServer.Request r : StubServer.start().received()) {
            if (r.path.endsWith("deviceService/ptzControlling")) n++;
        }
        return n;
    }


    @Test
    public void theDeviceApisGoToTheConfiguredServer() {
        // The base URL must equal the zbox.server system property exactly; if the property is
        // unset, getProperty gives null.
        assertEquals(System.getProperty("zbox.server"), ZBoxPlayUtils.INSTANCE.getBaseUrl());
    }

    @Test
    public void theSameMoveIsSentOnceUntilAStop() {
        PlayInfo camera = new PlayInfo();
        camera.setDeviceSn("HK-CAM-001");
        camera.setPlayerId(2L);
        // Clears the remembered last command so that a move left by an earlier test cannot
        // suppress the first UP here.
        ZBoxPlayUtils.INSTANCE.setLastPtzCommand("");
        int before = ptzRequests();

        // Trace of the expected count: the first UP is sent (1), the repeated UP is dropped, the
        // stop is sent (2) and clears the memory, so the last UP is sent again (3); hence before +
        // 3.
        ZBoxPlayUtils.INSTANCE.sendPtzCommand(camera, "UP");
        ZBoxPlayUtils.INSTANCE.sendPtzCommand(camera, "UP");
        ZBoxPlayUtils.INSTANCE.sendPtzStop(camera);
        ZBoxPlayUtils.INSTANCE.sendPtzCommand(camera, "UP");
        // Called before counting, since the sends may still be in flight.
        com.brivitro.zbox.monitor.ui.ZBoxRealTimePreviewActivityTest.networkQuiet();

        assertEquals(before + 3, ptzRequests());
    }

    @Test
    public void numbersTokensAndTimes() {
        // isNumeric accepts the empty string and rejects a leading minus sign, so it checks for
        // digits only, with no sign.
        assertTrue(ZBoxPlayUtils.INSTANCE.isNumeric("17"));
        assertTrue(ZBoxPlayUtils.INSTANCE.isNumeric(""));
        assertFalse(ZBoxPlayUtils.INSTANCE.isNumeric("-2"));
        // [1][id bytes][key bytes]
        assertEquals("AQECAw==", ZBoxPlayUtils.INSTANCE.buildEncryptedToken("AQI=", "Aw=="));
        // An empty id gives an empty token, not a token holding just the leading byte and the key.
        assertEquals("", ZBoxPlayUtils.INSTANCE.buildEncryptedToken("", "Aw=="));
        // Parsing and then formatting must give back the same text, so both directions use one
        // time zone; formatHourMinSec keeps only the time of day.
        long t = ZBoxPlayUtils.INSTANCE.parseTimeToMillis("2026-12-15 08:30:05");
        assertEquals("2026-12-15 08:30:05", ZBoxPlayUtils.INSTANCE.formatDateTime(t));
        assertEquals("08:30:05", ZBoxPlayUtils.INSTANCE.formatHourMinSec(t));
    }

    @Test
    public void theFeedbackLinkNamesTheCameraTheErrorAndThePlayerBrand() {
        PlayInfo camera = new PlayInfo();
        camera.setDeviceSn("HK-CAM-001");
        camera.setCameraName("东门");
        camera.setPlaceName("一号仓");
        camera.setPlayerId(2L);
        ZBoxPlayInfo info = new ZBoxPlayInfo(camera, 0);
        // A one-element array lets the lambda hand the built link out. The lambda returns Unit
        // because Java is implementing a Kotlin function type.
        String[] url = new String[1];
        HashMap<String, String> form = new HashMap<>();
        // The error description shows up in the link exactly as given, not percent-encoded.
        form.put("err_desc", "设备离线");

        // The callback builds the link and passes it to the lambda during invoke, since url[0] is
        // read straight after.
        new ZBoxReportAProblemAbilityUrlCallback(info, new ZBoxReportAProblemAbility(info, "0x11"), u -> { url[0] = u; return kotlin.Unit.INSTANCE; })
                .invoke(form);

        // Camera and place names are percent-encoded as UTF-8 while err_desc and component are
        // not. A missing suggest field shows as the text null, and error_code comes from the
        // ability's second argument.
        assertEquals("https://video.example/#/feedback?deviceSn=HK-CAM-001&camera_name=%E4%B8%9C%E9%97%A8&error_code=0x11"
                + "&place_name=%E4%B8%80%E5%8F%B7%E4%BB%93&err_desc=设备离线&suggest=null&component=海康播放器", url[0]);
        // Changing the player id on the same PlayInfo changes the component name in the next link,
        // so the brand is read from the camera when the link is built, not when info was made.
        camera.setPlayerId(7L);
        new ZBoxReportAProblemAbilityUrlCallback(info, new ZBoxReportAProblemAbility(info, ""), u -> { url[0] = u; return kotlin.Unit.INSTANCE; })
                .invoke(form);
        assertTrue(url[0].endsWith("component=大华播放器"));
    }
}
