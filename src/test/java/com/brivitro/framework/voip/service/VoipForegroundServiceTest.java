/*
 * Checks two call-related device behaviours under Robolectric. The first follows
 * FloatViewManager.startVoipFloatService from a plain activity and captures the service intent it
 * starts. It creates VoipForegroundService from that intent and inspects the foreground
 * notification posted during create: its id, its title suffix, its non-clearable flag and the
 * action its tap intent carries. The second grants Do Not Disturb policy access on the shadow
 * NotificationManager and expects VoipUtil.silentSwitchOn to leave the ringer silent.
 */
package com.brivitro.framework.voip.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.brivitro.framework.voip.manage.FloatViewManager;
import com.brivitro.framework.voip.utils.VoipUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoipForegroundServiceTest {

    @Test
    public void minimizedCallKeepsAForegroundNotification() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FloatViewManager.getInstance().startVoipFloatService(page);
        // The started service is only recorded by the shadow and not run, so the test builds the
        // service itself from this same intent.
        Intent started = shadowOf(page).getNextStartedService();
        assertEquals(VoipForegroundService.class.getName(), started.getComponent().getClassName());

        // Only create() is driven, so the foreground notification must already be in place after
        // onCreate, before any start command.
        VoipForegroundService service = Robolectric.buildService(VoipForegroundService.class, started).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(VoipForegroundService.ID, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString().endsWith("正在运行"));
        // Tested bitwise because other flags may be set alongside FLAG_NO_CLEAR.
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The notification's tap leads back through the service's FOREGROUND_ACTION rather than
        // some other action.
        assertEquals(VoipForegroundService.FOREGROUND_ACTION, tap.getAction());
    }

    @Test
    public void silentSwitchOnSilencesTheRingerWithDoNotDisturbAccess() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted first because switching the ringer to silent can need notification policy access
        // on newer Android versions.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        VoipUtil.silentSwitchOn(app);
        assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
    }
}
