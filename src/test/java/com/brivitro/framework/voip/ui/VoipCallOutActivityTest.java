/*
 * Drives VoipCallOutActivity end to end against a stub account. setUp resets the FloatViewManager
 * singleton, initialises VoipNetClient for the test app id and seeds an account that the static
 * openId and token then match. A test that wants a refusal overwrites the token before opening the
 * page. open() passes the call bean as JSON under the "data" extra and runs the activity through
 * setup. Progress is then observed through FloatViewManager.isTalking and the page's status text.
 */
package com.brivitro.framework.voip.ui;

import static com.brivitro.base.StubUploads.putToStub;
import android.content.Intent;
import android.widget.TextView;

import com.brivitro.framework.voip.R;
import com.brivitro.framework.voip.VoipCallBean;
import com.brivitro.framework.voip.manage.FloatViewManager;
import com.brivitro.framework.voip.network.VoipNetClient;
import com.brivitro.zbox.module.main.WaitsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import json.JsonUtil;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VoipCallOutActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The manager is a singleton shared by all tests, so a call still talking from an earlier
        // test would satisfy or break the isTalking waits here.
        FloatViewManager.getInstance().reset();
        VoipNetClient.init(null, "voip-out-app", false, false);
        putToStub("voip/account", "{\"openId\":\"voip-out-u1\",\"token\":\"tok-out-u1\",\"balance\":5}");
        VoipNetClient.openId = "voip-out-u1";
        VoipNetClient.token = "tok-out-u1";
    }

    private ActivityController<VoipCallOutActivity> open(String calledNum) {
        VoipCallBean bean = new VoipCallBean();
        bean.setAppId("voip-out-app");
        bean.setCallerNum("13900007801");
        bean.setCalledNum(calledNum);
        bean.setCalledName("王五");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoipCallOutActivity.class)
                .putExtra("data", JsonUtil.toJson(bean));
        return Robolectric.buildActivity(VoipCallOutActivity.class, intent).setup();
    }

    @Test
    public void callIsGrantedConnectedAndHungUp() {
        VoipCallOutActivity page = open("13900007802").get();
        assertEquals("王五", ((TextView) page.findViewById(R.id.voip_phone_number)).getText().toString());

        assertTrue("call not connected", WaitsKt.waitFor(30000, () -> FloatViewManager.getInstance().isTalking()));
        // The SN may still be null at this point; the check only rules out an empty string.
        assertTrue(page.getSn() == null || !page.getSn().isEmpty());

        page.findViewById(R.id.end_call).performClick();
        assertTrue("call not ended", WaitsKt.waitFor(30000, () -> !FloatViewManager.getInstance().isTalking()));
        // Hang-up is confirmed twice: the float manager stops talking and the status view shows
        // the end-of-call text.
        assertEquals("结束通话", ((TextView) page.findViewById(R.id.calling_status)).getText().toString());
    }

    @Test
    public void refusedCallEndsWithTheServersMessage() {
        // A token that does not match the seeded account makes the grant fail, and the page is
        // expected to show the refusal message in its status view.
        VoipNetClient.token = "stale-token";
        VoipCallOutActivity page = open("13900007803").get();
        TextView status = page.findViewById(R.id.calling_status);
        assertTrue("no refusal", WaitsKt.waitFor(30000, () -> "登录已失效".contentEquals(status.getText())));
    }

    @Test
    public void minimizedCallKeepsTheSpeakerState() {
        // Overlay drawing is allowed before the page opens, since minimising hands the call to the
        // float window.
        ShadowSettings.setCanDrawOverlays(true);
        VoipCallOutActivity page = open("13900007804").get();
        assertTrue("call not connected", WaitsKt.waitFor(30000, () -> FloatViewManager.getInstance().isTalking()));
        // Turns the speaker on and then minimises. The page finishes, but the call and its speaker
        // flag live on in the float manager's bean.
        page.findViewById(R.id.voip_use_audio).performClick();
        page.findViewById(R.id.voip_iv_narrow).performClick();
        assertTrue(page.isFinishing());
        assertTrue(FloatViewManager.getInstance().getFloatCallingBean().isOpenSpeakerOut());

        // Reopened with the same number while that call is still talking; ending from the new page
        // must bring isTalking back to false.
        VoipCallOutActivity reopened = open("13900007804").get();
        reopened.findViewById(R.id.end_call).performClick();
        assertTrue("call not ended", WaitsKt.waitFor(30000, () -> !FloatViewManager.getInstance().isTalking()));
    }
}
