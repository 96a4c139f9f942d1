/*
 * On a broadcast that carries VoipForegroundService.FOREGROUND_ACTION, starts this app's launcher
 * activity; any other action is ignored.
 */
package com.brivitro.framework.voip.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivitro.framework.voip.service.VoipForegroundService;

/**
 * A tap on the VoIP foreground notification: brings the app to the front.
 */
public class ForegroundNotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!VoipForegroundService.FOREGROUND_ACTION.equals(intent.getAction())) {
            return;
        }
        // Null when the package has no launcher entry, and then nothing is opened.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // Needed because the start comes from a receiver's context, not from an activity's
            // task.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
