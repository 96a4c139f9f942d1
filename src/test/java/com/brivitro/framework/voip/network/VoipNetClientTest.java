/*
 * Tests VoipNetClient.requestCall against a StubServer that holds one account record per test.
 * Each test seeds the account with putToStub and sets VoipNetClient's static openId and token to
 * match it or not. It then sends a call bean, and apply turns the asynchronous VerifyUsageListener
 * callback into one string, so outcomes compare by value. Because openId and token are static,
 * every test sets both before calling apply.
 */
package com.brivitro.framework.voip.network;

import static com.brivitro.base.StubUploads.putToStub;
import com.brivitro.framework.voip.VoipCallBean;
import com.brivitro.framework.voip.VoipManager;
import com.brivitro.zbox.module.main.WaitsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VoipNetClientTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Runs before every test with the same app id that bean() puts on every call.
        VoipNetClient.init(null, "voip-net-app", false, false);
    }

    /**
     * The JSON is built by concatenation, so openId and token must hold no quotes, and balance is
     * written unquoted. For example, account("u", "t", 0) stores
     * {"openId":"u","token":"t","balance":0}.
     */
    private void account(String openId, String token, int balance) throws Exception {
        putToStub("voip/account", "{\"openId\":\"" + openId + "\",\"token\":\"" + token + "\",\"balance\":" + balance + "}");
    }

    /** Sends the call bean and waits for the listener's answer: "ok", "nobalance:msg" or "error:code". */
    private String apply(VoipCallBean bean) {
        // Stays null until some listener method runs, which is exactly what the wait below polls
        // for.
        AtomicReference<String> answer = new AtomicReference<>();
        VoipNetClient.requestCall(bean, new VoipManager.VerifyUsageListener() {
            @Override
            public void onEnableUse(VoipCallBean granted) {
                answer.set("ok");
            }

            @Override
            public void onNoBalance(String msg) {
                answer.set("nobalance:" + msg);
            }

            @Override
            public void onError(String code, String msg) {
                answer.set("error:" + code);
            }
        });
        // With no callback within 30 seconds the test fails here instead of returning null to the
        // caller.
        assertTrue("no answer", WaitsKt.waitFor(30000, () -> answer.get() != null));
        return answer.get();
    }

    private static VoipCallBean bean() {
        VoipCallBean bean = new VoipCallBean();
        bean.setAppId("voip-net-app");
        bean.setCallerNum("13900007701");
        bean.setCalledNum("13900007702");
        return bean;
    }

    @Test
    public void applyCallOutGrantsTheCallItsSnAndToken() throws Exception {
        account("voip-net-u1", "tok-u1", 10);
        VoipNetClient.openId = "voip-net-u1";
        VoipNetClient.token = "tok-u1";
        VoipCallBean bean = bean();

        // A grant also writes back onto the same bean: SN and token are filled in, the called
        // number is unchanged and escape stays false.
        assertEquals("ok", apply(bean));
        assertNotNull(bean.getSN());
        assertNotNull(bean.getToken());
        assertEquals("13900007702", bean.getCalledNum());
        assertFalse(bean.isEscape());
    }

    @Test
    public void refusalsReachTheListener() throws Exception {
        account("voip-net-u2", "tok-u2", 0);
        VoipNetClient.openId = "voip-net-u2";
        VoipNetClient.token = "tok-u2";
        assertTrue(apply(bean()).startsWith("nobalance:"));

        // Same account, but a token that does not match the stored one goes to onError with this
        // code, not to onNoBalance.
        VoipNetClient.token = "not-the-token";
        assertEquals("error:ZTO_A0401", apply(bean()));
    }
}
