/*
 * Runs a started service that, as soon as it is created, posts a silent notification that cannot
 * be cleared and promotes itself to the foreground with it. Tapping the notification sends a
 * broadcast to ForegroundNotificationBroadcastReceiver carrying FOREGROUND_ACTION, through the
 * explicit intent from getForegroundIntent. On Android 8.0 and later a channel with no sound is
 * registered first; older releases use the compat builder with defaults and sound cleared. Binding
 * is not supported, and start and destroy only add logging. Any exception while building is
 * logged, and startForeground is then never reached.
 */
package com.brivitro.framework.voip.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.brivitro.framework.voip.receiver.ForegroundNotificationBroadcastReceiver;
import com.brivitro.framework.voip.utils.VoipLog;
import com.brivitro.framework.voip.utils.VoipUtil;

/**
 * 功能描述：
 * app前台服务
 */
public class VoipForegroundService extends Service {
    /**
     * Notification id passed to startForeground; the system ties the foreground notification to
     * this id while the service runs.
     */
    public static int ID = 62;
    /**
     * Action set on the tap broadcast so the receiver can match it.
     */
    public static String FOREGROUND_ACTION = "app_notification_foreground";

    /**
     * The explicit class target delivers the broadcast only to that receiver; both builders wrap
     * it with request code 0 and FLAG_UPDATE_CURRENT, so repeated builds reuse and update one
     * PendingIntent.
     */
    private Intent getForegroundIntent(Context context) {
        Intent foregroundIntent = new Intent();
        foregroundIntent.setClass(context, ForegroundNotificationBroadcastReceiver.class);
        foregroundIntent.setAction(FOREGROUND_ACTION);
        return foregroundIntent;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        VoipLog.d("前台服务  onBind");
        // Null means bindService callers get no binder; the service is only meant to be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VoipLog.d("前台服务  onCreate");
        try {
            Notification notification = null;
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String channelId = "voip_foreground_notification";
            //android 8.0以上需要通知渠道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Importance is default but the sound is nulled, so the ongoing notification stays
                // silent.
                NotificationChannel mChannel = new NotificationChannel(channelId, "云呼电话前台通知", NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setSound(null, null);
                notificationManager.createNotificationChannel(mChannel);
                Notification.Builder notificationBuilder = new Notification.Builder(getApplication(), channelId);
                notificationBuilder.setSmallIcon(VoipUtil.getAppIcon(getApplication(), getApplication().getPackageName()))
                        .setContentTitle(VoipUtil.getAppName(getApplication()) + "正在运行")
                        .setContentText("点按即可查看更多内容")
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(false)
                        .setContentIntent(PendingIntent.getBroadcast(getApplicationContext(), 0, getForegroundIntent(getApplicationContext()), PendingIntent.FLAG_UPDATE_CURRENT));
                notification = notificationBuilder.build();
            } else {
                // Pre-8.0 path: setChannelId has no effect on these releases, while setDefaults(0)
                // plus setSound(null) keep it silent.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                builder.setSmallIcon(VoipUtil.getAppIcon(getApplication(), getApplication().getPackageName()))
                        .setContentTitle(VoipUtil.getAppName(getApplication()) + "正在运行")
                        .setContentText("点按即可查看更多内容")
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(0)
                        .setSound(null)
                        .setAutoCancel(false)
                        .setContentIntent(PendingIntent.getBroadcast(getApplicationContext(), 0, getForegroundIntent(getApplicationContext()), PendingIntent.FLAG_UPDATE_CURRENT))
                        .setChannelId(channelId);
                notification = builder.build();
            }
            if (notification != null) {
                // FLAG_NO_CLEAR keeps "clear all" from removing it, so it stays while the service
                // is in the foreground.
                notification.flags |= Notification.FLAG_NO_CLEAR;
                startForeground(ID, notification);
            }
        } catch (Exception e) {
            VoipLog.e("前台服务通知创建错误:" + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VoipLog.d("前台服务  onStartCommand");
        // Keeps the default Service restart behaviour; only logging is added.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VoipLog.d("前台服务  onDestroy");
    }
}
