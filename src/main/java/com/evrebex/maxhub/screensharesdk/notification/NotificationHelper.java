/*
 * Builds the ongoing mirroring notification and shows it either as a service's foreground
 * notification or through NotificationManager. Both paths use one fixed id, so each call replaces
 * the notification shown before. The action button sends a broadcast limited to this package:
 * "action_stop_mirror" while mirroring and "action_start_mirror" otherwise. Tapping the body opens
 * the activity set on ScreenShare, if there is one. After each show, the registered listener
 * learns which state was shown.
 */
package com.evrebex.maxhub.screensharesdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evrebex.maxhub.screensharesdk.ScreenShare;

/**
 * 镜像时的常驻通知：显示"正在投屏"或"已暂停"，按钮发出开始/停止镜像的广播
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "screen_share_mirror";
    /**
     * The foreground and plain paths use this same id, so notify and cancel act on the entry the
     * service posted.
     */
    private static final int NOTIFICATION_ID = 0x5353;
    private static volatile NotificationHelper sInstance;
    private NotificationListener mNotificationListener;

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        if (sInstance == null) {
            synchronized (NotificationHelper.class) {
                if (sInstance == null) {
                    sInstance = new NotificationHelper();
                }
            }
        }
        return sInstance;
    }

    public void setNotificationListener(NotificationListener listener) {
        mNotificationListener = listener;
    }

    /**
     * 以前台服务的通知显示
     */
    public void showMirroringNotification(Service service, boolean mirroring) {
        Notification notification = build(service, mirroring);
        // startForeground both posts the notification and marks the service as a foreground
        // service.
        service.startForeground(NOTIFICATION_ID, notification);
        notifyShown(mirroring);
    }

    public void showMirroringNotification(boolean mirroring) {
        Context context = ScreenShare.getInstance().getContext();
        manager(context).notify(NOTIFICATION_ID, build(context, mirroring));
        notifyShown(mirroring);
    }

    public void dismissNotification() {
        Context context = ScreenShare.getInstance().getContext();
        // Does nothing when ScreenShare has no context.
        if (context != null) {
            manager(context).cancel(NOTIFICATION_ID);
        }
    }

    private void notifyShown(boolean mirroring) {
        if (mNotificationListener != null) {
            mNotificationListener.onNotificationShown(mirroring);
        }
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification build(Context context, boolean mirroring) {
        // Runs on every build; creating a channel that already exists does not add a second one.
        // Low importance keeps it silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager(context).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "投屏", NotificationManager.IMPORTANCE_LOW));
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // e.g. mirroring = true gives the title "正在投屏", the button "停止投屏" and the broadcast
        // "action_stop_mirror".
        String action = mirroring ? "action_stop_mirror" : "action_start_mirror";
        // setPackage limits delivery to this app's own receivers.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // Both states use request code 0, but their intents differ by action, so the start and
        // stop PendingIntents stay separate.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(android.R.drawable.ic_menu_share)
                .setContentTitle(mirroring ? "正在投屏" : "投屏已暂停")
                .setOngoing(true)
                .addAction(new Notification.Action.Builder(null, mirroring ? "停止投屏" : "开始投屏", pending).build());
        // The content intent is optional; without an activity, tapping the body does nothing.
        Class<?> activity = ScreenShare.getInstance().getNotificationActivity();
        if (activity != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, activity),
                    PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }

    public interface NotificationListener {
        void onNotificationShown(boolean mirroring);
    }
}
