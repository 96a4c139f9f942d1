/*
 * Tests the incoming side of cloud calls and the proximity handling of VoipCloudCallInActivity.
 * signInByACloudCall places and hangs up one outgoing cloud call first, and only then is
 * SVSDK.incomingCall raised. The first test follows the notification's content intent into the
 * call-in page and checks the ringing state. It then answers, waits out the page's click interval,
 * hangs up and advances the main looper until the page is finishing. The second registers a shadow
 * proximity sensor and checks that a near reading holds the latest wake lock and a far one
 * releases it.
 */
package com.brivitro.framework.voip.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.brivitro.framework.voip.R;
import com.brivitro.framework.voip.VoipCallBean;
import com.brivitro.framework.voip.manage.FloatViewManager;
import com.brivitro.zbox.module.main.WaitsKt;
import com.dortanex.core.SVSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

import json.JsonUtil;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoipCloudCallInActivityTest {

    /** The agent is signed in to the cloud call centre by a cloud call (the tree's only cloud sign-in). */
    private void signInByACloudCall() {
        // Each test starts its own stub server before any page opens.
        StubServer.start();
        FloatViewManager.getInstance().reset();
        VoipCallBean bean = new VoipCallBean();
        bean.setAppId("voip-cloud-in-app");
        bean.setCallerNum("13900007931");
        bean.setCalledNum("13900007932");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoipCloudCallOutActivity.class)
                .putExtra("data", JsonUtil.toJson(bean));
        VoipCloudCallOutActivity out = Robolectric.buildActivity(VoipCloudCallOutActivity.class, intent).setup().get();
        // The sign-in call must both connect and end, so the float manager is idle again before
        // the incoming call arrives.
        assertTrue(WaitsKt.waitFor(30000, () -> FloatViewManager.getInstance().isTalking()));
        out.findViewById(R.id.end_call).performClick();
        assertTrue(WaitsKt.waitFor(30000, () -> !FloatViewManager.getInstance().isTalking()));
    }

    @Test
    public void incomingCallNotifiesOpensTheCallInPageAndIsAnswered() {
        signInByACloudCall();
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        SVSDK.incomingCall("13900007933");
        // Waits for exactly one notification, so a stray earlier one would also fail the test.
        assertTrue("no notification", WaitsKt.waitFor(30000, () -> notifications.getAllNotifications().size() == 1));
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("云呼网络电话", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您有一条来自13900007933的电话呼叫", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The page is built from the notification's saved tap intent, which proves the tap carries
        // the caller's number into the page.
        VoipCloudCallInActivity page = Robolectric.buildActivity(VoipCloudCallInActivity.class, tap).setup().get();
        assertEquals("13900007933", ((TextView) page.findViewById(R.id.voip_phone_number)).getText().toString());
        assertEquals("来电", ((TextView) page.findViewById(R.id.voip_calling_status)).getText().toString());
        View controls = page.findViewById(R.id.voip_operation_button_layout);
        // Call controls stay hidden while ringing; the wait below expects them to become visible
        // once answered.
        assertEquals(View.GONE, controls.getVisibility());

        // Taken just before the answer click so the hang-up can be timed from it.
        long answeredAt = System.currentTimeMillis();
        page.findViewById(R.id.voip_cal_answer).performClick();
        assertTrue("not answered", WaitsKt.waitFor(30000, () -> controls.getVisibility() == View.VISIBLE));
        // Once answered, the answer buttons are hidden in place of the call controls.
        assertEquals(View.GONE, page.findViewById(R.id.voip_call_answer_container).getVisibility());

        // the page drops a click within 300 ms of the one before
        assertTrue(WaitsKt.waitFor(30000, () -> System.currentTimeMillis() - answeredAt > 300));
        page.findViewById(R.id.voip_end_call).performClick();
        TextView status = page.findViewById(R.id.voip_calling_status);
        assertTrue("call not ended", WaitsKt.waitFor(30000, () -> "结束通话".contentEquals(status.getText())));
        // Advancing the main looper 500 ms lets the page's delayed finish run before isFinishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(page.isFinishing());
    }

    @Test
    public void nearReadingTurnsTheScreenOffAndAFarOneBackOn() {
        StubServer.start();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's sensor manager has no proximity sensor by default; adding one lets the
        // page register a listener on it.
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(proximity);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoipCloudCallInActivity.class)
                .putExtra("phone_number", "13900007934");
        Robolectric.buildActivity(VoipCloudCallInActivity.class, intent).setup();
        // The latest wake lock is taken as the page's screen-off lock, since nothing else in this
        // test creates one.
        PowerManager.WakeLock screenOff = ShadowPowerManager.getLatestWakeLock();

        // A reading of 0 is sent as near and 5 as far; the lock must follow each reading
        // immediately, with no looper idling in between.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        assertTrue(screenOff.isHeld());

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{5f}).build());
        assertFalse(screenOff.isHeld());
    }
}
