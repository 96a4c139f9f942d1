package com.brivitro.cooperation.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitro.cooperation.R;
import com.evrebex.maxhub.screensharesdk.ScreenShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;


import stub.cast.CastBox;
import stub.cast.FirstVersionPanel;
import stub.cast.MeetingPanel;
import stub.cast.Phone;

/**
 * The two cast pages against a BJCast box and a meeting panel on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class CastFragmentsTest {
    private Application app;
    /**
     * Each fake stays null unless a test creates it, and tearDown closes only those that are
     * non-null.
     */
    private CastBox box;
    private MeetingPanel panel;
    private FirstVersionPanel firstVersionPanel;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Phone.installCastHardware(app);
        // CastManager needs the application before the box page can probe or connect.
        CastManager.init(app);
    }

    @After
    public void tearDown() throws Exception {
        // Both the box connection and the panel share are disconnected, because a test may leave
        // either one open.
        CastManager.disconnect();
        ScreenShare.getInstance().disconnect();
        Phone.await(() -> panel == null || !panel.isInSession());
        ScreenShare.getInstance().destroy();
        if (box != null) {
            box.close();
        }
        if (panel != null) {
            panel.close();
        }
        if (firstVersionPanel != null) {
            firstVersionPanel.close();
        }
    }

    private FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found as soon as this
        // method returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void bjPageProbesTheBoxAndOpensTheCast() throws Exception {
        // The box answers on loopback under the name "会议室盒子", which the state text is expected to
        // show once connected.
        box = new CastBox("会议室盒子", true);
        FragmentActivity activity = host(new BjFragment());
        TextView state = activity.findViewById(R.id.cast_bj_state);
        assertEquals("未连接", state.getText().toString());

        ((EditText) activity.findViewById(R.id.cast_bj_ip)).setText("127.0.0.1");
        activity.findViewById(R.id.cast_bj_connect).performClick();
        Phone.await(() -> state.getText().toString().startsWith("已连接"));

        assertEquals("已连接 会议室盒子", state.getText().toString());
        // The first session the box records carries the phone's Build.MODEL, so that is the name
        // the page sends when it connects.
        assertEquals(Build.MODEL, box.sessions().get(0));
        assertTrue(CastManager.isConnected());

        // Starting the background session posts one notification, and stopping it removes that
        // notification again.
        CastManager.startBackground(activity);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(notifications).size());
        CastManager.stopBackground();
        assertEquals(0, Shadows.shadowOf(notifications).size());

        activity.findViewById(R.id.cast_bj_disconnect).performClick();
        // Disconnecting completes on another thread. Once the flag drops, the main looper is idled
        // so the state text is reset before it is checked.
        Phone.await(() -> !CastManager.isConnected());
        ShadowLooper.idleMainLooper();
        assertFalse(CastManager.isConnected());
        assertEquals("未连接", state.getText().toString());
    }

    @Test
    public void bjPageSaysWhenNoBoxAnswers() throws Exception {
        FragmentActivity activity = host(new BjFragment());
        TextView state = activity.findViewById(R.id.cast_bj_state);
        activity.findViewById(R.id.cast_bj_connect).performClick();
        // With the IP field empty the page answers at once with the prompt, and no probe is
        // started.
        assertEquals("请输入投屏盒子 IP", state.getText().toString());

        ((EditText) activity.findViewById(R.id.cast_bj_ip)).setText("127.0.0.1");
        activity.findViewById(R.id.cast_bj_connect).performClick();
        // the probe's one-second "no answer" is armed by its thread: move the clock on until it has fired
        Phone.await(() -> {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return !state.getText().toString().equals("连接中…");
        });
        assertEquals("没有找到投屏盒子：127.0.0.1", state.getText().toString());
    }

    @Test
    public void maxhubPageConnectsByTheCodeOnThePanel() throws Exception {
        // The panel starts under the name "会议室A". The page shows that name after connecting with
        // the panel's pin code.
        panel = MeetingPanel.start(null, "会议室A");
        FragmentActivity activity = host(new MaxhubFragment());
        TextView state = activity.findViewById(R.id.cast_maxhub_state);

        ((EditText) activity.findViewById(R.id.cast_maxhub_code)).setText(panel.pinCode());
        activity.findViewById(R.id.cast_maxhub_connect).performClick();
        Phone.await(() -> !state.getText().toString().equals("连接中…"));

        assertEquals("已连接 会议室A", state.getText().toString());
        assertTrue(CastServiceHelper.isConnected());

        // Starting and then attaching the background session posts one notification. When the
        // panel hangs up, the notification disappears and the connection flag turns false, without
        // any call from the phone side.
        CastServiceHelper.startBackground(activity);
        CastServiceHelper.attachBackground(activity);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(notifications).size());

        panel.hangUp();
        Phone.await(() -> Shadows.shadowOf(notifications).size() == 0);
        assertFalse(CastServiceHelper.isConnected());
    }

    @Test
    public void maxhubPageNamesAFirstVersionPanelByTheWifiNotByThePanelBefore() throws Exception {
        // The phone's Wi-Fi is given the SSID "Office-5G", which is the name later expected for
        // the first-version panel.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(wifi).setSSID("Office-5G");
        Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        panel = MeetingPanel.start(null, "会议室A");
        FragmentActivity activity = host(new MaxhubFragment());
        TextView state = activity.findViewById(R.id.cast_maxhub_state);
        EditText code = activity.findViewById(R.id.cast_maxhub_code);
        code.setText(panel.pinCode());
        activity.findViewById(R.id.cast_maxhub_connect).performClick();
        Phone.await(() -> !state.getText().toString().equals("连接中…"));
        assertEquals("已连接 会议室A", state.getText().toString());
        // The first panel is disconnected and the test waits until it has left its session, so the
        // second connection starts from a clean state.
        activity.findViewById(R.id.cast_maxhub_disconnect).performClick();
        Phone.await(() -> !panel.isInSession());

        firstVersionPanel = new FirstVersionPanel(1);
        // The first-version panel is reached with its QR-code text typed into the same code field
        // that took the pin code.
        code.setText(firstVersionPanel.qrCode());
        activity.findViewById(R.id.cast_maxhub_connect).performClick();
        Phone.await(() -> !state.getText().toString().equals("连接中…"));

        // The name comes from the SSID, not from "会议室A", so a name left over from the earlier
        // panel must not be reused.
        assertEquals("已连接 Office-5G", state.getText().toString());
    }
}
