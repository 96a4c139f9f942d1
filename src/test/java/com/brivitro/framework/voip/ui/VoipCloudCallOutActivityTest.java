/*
 * Covers VoipManager.requestCloudCall and the VoipCloudCallOutActivity it launches. setUp resets
 * the float manager and seeds the stub's number-region answer for the called number. The success
 * test starts the call from a plain host activity with a listener and builds the page from the
 * host's next started activity. It checks the region line, connection, hang-up and the
 * CloudCallActionVo passed to callEnd. The refusal test leaves the called number unset, passes a
 * null listener and expects the status view to show the refusal message.
 */
package com.brivitro.framework.voip.ui;

import static com.brivitro.base.StubUploads.putToStub;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brivitro.framework.voip.R;
import com.brivitro.framework.voip.VoipCallBean;
import com.brivitro.framework.voip.VoipManager;
import com.brivitro.framework.voip.manage.FloatViewManager;
import com.brivitro.framework.voip.model.CloudCallActionVo;
import com.brivitro.zbox.module.main.WaitsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoipCloudCallOutActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Reset because the manager is a singleton and a call left talking by another test would
        // satisfy the isTalking waits.
        FloatViewManager.getInstance().reset();
        // The region record matches only the first test's called number; the page joins province
        // and city into its address line.
        putToStub("customService/numberRegion/", "{\"phoneNumber\":\"13900007822\",\"belongProvince\":\"浙江\",\"belongCity\":\"杭州\"}");
    }

    @Test
    public void cloudCallIsGrantedConnectedAndHungUp() {
        VoipCallBean bean = new VoipCallBean();
        bean.setAppId("voip-cloud-app");
        bean.setCallerNum("13900007821");
        bean.setCalledNum("13900007822");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<CloudCallActionVo> ended = new AtomicReference<>();
        VoipManager.getInstance().requestCloudCall(host, new VoipManager.ICustomCallActionListener() {
            @Override
            public void callEnd(CloudCallActionVo vo) {
                ended.set(vo);
            }

            @Override
            public void callError(String code, String message) {
            }
        }, bean);
        // requestCloudCall starts the page rather than returning it, so the test takes the intent
        // off the host and builds the activity itself.
        Intent started = shadowOf(host).getNextStartedActivity();
        VoipCloudCallOutActivity page = Robolectric.buildActivity(VoipCloudCallOutActivity.class, started).setup().get();
        assertEquals("13900007822", ((TextView) page.findViewById(R.id.voip_phone_number)).getText().toString());

        TextView address = page.findViewById(R.id.address);
        // The address text separates province and city with four spaces.
        assertTrue("no region", WaitsKt.waitFor(30000, () -> "浙江    杭州".contentEquals(address.getText())));
        assertTrue("call not connected", WaitsKt.waitFor(30000, () -> FloatViewManager.getInstance().isTalking()));

        page.findViewById(R.id.end_call).performClick();
        TextView status = page.findViewById(R.id.calling_status);
        assertTrue("call not ended", WaitsKt.waitFor(30000, () -> "结束通话".contentEquals(status.getText())));
        assertTrue(!FloatViewManager.getInstance().isTalking());
        // callEnd must already have run by the time the status shows the end text, and its call
        // status must be 1, the value this assertion labels as talked.
        assertEquals("talked", 1, ended.get().getCallStatus());
    }

    @Test
    public void refusedCloudCallEndsWithTheServersMessage() {
        VoipCallBean bean = new VoipCallBean();
        bean.setAppId("voip-cloud-app");
        bean.setCallerNum("13900007823");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null listener is accepted, so this refusal is seen only through the page's status
        // view.
        VoipManager.getInstance().requestCloudCall(host, null, bean);
        VoipCloudCallOutActivity page = Robolectric.buildActivity(VoipCloudCallOutActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView status = page.findViewById(R.id.calling_status);
        assertTrue("no refusal", WaitsKt.waitFor(30000, () -> "主叫或被叫号码为空".contentEquals(status.getText())));
    }
}
