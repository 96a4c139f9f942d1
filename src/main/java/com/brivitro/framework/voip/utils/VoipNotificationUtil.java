/*
 * Builds and posts the incoming-call notification, whose tap opens VoipCloudCallInActivity with
 * the caller's number in the phone_number extra. On Android 8.0 and later, createNotification sets
 * up the high-importance voip_call_in channel with a bundled ring sound and vibration. Below that
 * version it puts the sound and vibration on the notification itself. It also attaches a delete
 * intent that broadcasts DELETE_ACTION to DeleteNotificationBroadcastReceiver when the
 * notification is dismissed. setNotification posts a simpler variant under its own id and asks for
 * default sound and vibration.
 */
package com.brivitro.framework.voip.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.brivitro.framework.voip.R;
import com.brivitro.framework.voip.receiver.DeleteNotificationBroadcastReceiver;
import com.brivitro.framework.voip.ui.VoipCloudCallInActivity;

public class VoipNotificationUtil {
    /**
     * createNotification passes this id (0x3D, that is 61) to notify, so each new call replaces
     * the earlier notification instead of adding another.
     */
    public static int ID = 0X3D;
    /**
     * Action set on the explicit broadcast that is sent when the call notification is dismissed.
     */
    public static String DELETE_ACTION = "notification_cancelled";

    /**
     * 根据号码后8位生成通知id，失败时使用当前时间
     */
    private static int createId(String phoneNumber) {
        // Parses the last 8 characters as an int, so 12345678901 gives 45678901. A null,
        // non-numeric or shorter-than-8 number throws and is caught. The fallback is the current
        // time in ms modulo Integer.MAX_VALUE, which always fits a non-negative int.
        try {
            return Integer.parseInt(phoneNumber.substring(phoneNumber.length() - 8));
        } catch (Throwable e) {
            e.printStackTrace();
            return (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        }
    }

    /**
     * 创建来电通知
     *
     * @param context
     * @param phoneNumber
     */
    public static void createNotification(Context context, String phoneNumber) {
        try {
            Intent intent =
                    new Intent(context, VoipCloudCallInActivity.class);
            intent.putExtra("phone_number", phoneNumber);
            // The fixed request code 10 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
            // overwrites its phone_number extra, so a tap opens the latest caller.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "voip_call_in";
            Notification n;
            //8.0后的消息通知的适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = "\u4e91\u547c\u7535\u8bdd\u6765\u7535\u901a\u77e5";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // IMPORTANCE_HIGH lets notifications on this channel make sound and pop up as
                // heads-up notifications.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                AudioAttributes att =
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build();
                //sound要在创建NotificationChannel时初始化
                notificationChannel.setSound(
                        Uri.parse(
                                "android.resource://"
                                        + context.getPackageName()
                                        + "/" + R.raw.box_phone_calling)
                        , att);
                notificationChannel.enableVibration(true); //设置可以震动
                // The pattern values are off and on durations in ms: start at once, vibrate 1000,
                // pause 1000, vibrate 1000.
                notificationChannel.setVibrationPattern(new long[]{0, 1000, 1000, 1000}); //震动规则
                //通知管理器创建NotificationChannel
                notificationManager.createNotificationChannel(notificationChannel);
                Notification.Builder builder = new Notification.Builder(context, channelId);
                // The small icon is the application's icon resource, or 0 if the package lookup
                // fails.
                builder.setSmallIcon(VoipUtil.getAppIcon(context,context.getPackageName()));
                builder.setContentTitle("\u4e91\u547c\u7f51\u7edc\u7535\u8bdd");
                builder.setContentText("\u60a8\u6709\u4e00\u6761\u6765\u81ea" + phoneNumber + "\u7684\u7535\u8bdd\u547c\u53eb");
                builder.setWhen(System.currentTimeMillis());
                builder.setAutoCancel(true);
                builder.setContentIntent(pendingIntent);
                // Dismissing the notification sends the explicit broadcast from getDeleteIntent.
                // Request code 0 with FLAG_UPDATE_CURRENT keeps a single shared PendingIntent for
                // it.
                builder.setDeleteIntent(
                        PendingIntent.getBroadcast(
                                context,
                                0,
                                getDeleteIntent(context),
                                PendingIntent.FLAG_UPDATE_CURRENT));
                n = builder.build();
            } else {
                // prepare notification builder
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);

                mBuilder.setContentTitle("\u4e91\u547c\u7f51\u7edc\u7535\u8bdd")
                        .setContentText("\u60a8\u6709\u4e00\u6761\u6765\u81ea" + phoneNumber + "\u7684\u7535\u8bdd\u547c\u53eb")
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(VoipUtil.getAppIcon(context,context.getPackageName()))
                        .setSound(Uri.parse("android.resource://" + context.getPackageName()
                                + "/" + R.raw.box_phone_calling))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setVibrate(new long[]{0, 1000, 1000, 1000})
                        .setDeleteIntent(PendingIntent.getBroadcast(context, 0, getDeleteIntent(context), PendingIntent.FLAG_UPDATE_CURRENT));
                n = mBuilder.build();
            }
            if (n != null)
                notificationManager.notify(ID, n);
        } catch (Exception e) {
            // Any exception is logged with its message, and nothing is posted.
            VoipLog.e("\u524d\u53f0\u670d\u52a1\u901a\u77e5\u521b\u5efa\u9519\u8bef:" + e.getMessage());
        }
    }

    /**
     * 获取来电通知PendingIntent
     *
     * @param context
     * @param id
     * @param phoneNumber
     * @return
     */
    private static PendingIntent createPendingIntent(Context context, int id, String phoneNumber) {
        // The id becomes the PendingIntent request code, so intents with different ids don't
        // overwrite each other's extras.
        Intent intent =
                new Intent(context, VoipCloudCallInActivity.class);
        intent.putExtra("phone_number", phoneNumber);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so it carries the latest phone_number.
        return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 获取应用icon
     *
     * @param context
     * @param packageName
     * @return
     */
    public static int getAppIcon(Context context, String packageName) {
        try {
            // Returns the icon resource id from the package's ApplicationInfo, or 0 when no
            // package by that name is installed.
            return context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取来电通知 被删除的intent
     *
     * @param context
     * @return
     */
    private static Intent getDeleteIntent(Context context) {
        // Setting the receiver class makes the broadcast explicit, so it goes only to
        // DeleteNotificationBroadcastReceiver, with DELETE_ACTION as its action.
        Intent intent = new Intent();
        intent.setClass(context, DeleteNotificationBroadcastReceiver.class);
        intent.setAction(DELETE_ACTION);
        return intent;
    }

    /**
     * 获取 包下面的 res下面的raw文件
     *
     * @param context
     * @param name
     * @return
     */
    private static int getRaw(Context context, String name) {
        // Looks up the raw resource by name at run time in the app's own package, and returns 0
        // when no resource has that name.
        return context.getResources().getIdentifier(
                name, "raw", context.getPackageName());
    }

    /**
     * 设置来电通知
     *
     * @param context
     * @param phoneNumber
     */
    public static void setNotification(Context context, String phoneNumber) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // Id 100 differs from ID (61), so this notification and the one from
            // createNotification don't replace each other.
            int notifyId = 100;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On 8.0 and later this posts on the box_phone_calling channel id, not on
                // voip_call_in. It requests the default sound and vibration rather than the
                // bundled ring.
                Notification builder =
                        new NotificationCompat.Builder(context, "box_phone_calling")
                                .setContentTitle("\u4e91\u547c\u7f51\u7edc\u7535\u8bdd")
                                .setContentText("\u60a8\u6709\u4e00\u6761\u6765\u81ea" + phoneNumber + "\u7684\u7535\u8bdd\u547c\u53eb")
                                .setWhen(System.currentTimeMillis())
                                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                                .setSmallIcon(getAppIcon(context,context.getPackageName()))
                                .setAutoCancel(true)
                                .setContentIntent(createPendingIntent(context, 100, phoneNumber))
                                .build();
                notificationManager.notify(notifyId, builder);
            } else {
                // This builder takes no channel id and serves versions below 8.0, which have no
                // channels.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder
                        .setSmallIcon(getAppIcon(context,context.getPackageName()))
                        .setContentTitle("\u4e91\u547c\u7f51\u7edc\u7535\u8bdd")
                        .setContentText("\u60a8\u6709\u4e00\u6761\u6765\u81ea" + phoneNumber + "\u7684\u7535\u8bdd\u547c\u53eb")
                        .setAutoCancel(true);

                // The sound URI uses the resource id found by name, so it ends in /0 if the lookup
                // fails.
                Uri notificationSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + getRaw(context, "box_phone_calling"));
                builder.setSound(notificationSound);

                builder.setContentIntent(createPendingIntent(context, notifyId, phoneNumber));
                Notification notification = builder.build();
                notificationManager.notify(notifyId, notification);
            }
        } catch (Throwable e) {
            // Any failure is swallowed after the stack trace is printed, and the caller gets no
            // sign that nothing was posted.
            e.printStackTrace();
        }
    }
}
