/*
 * Runs screen mirroring as an Android service and throttles start requests so that a quick burst
 * of them results in a single projection start. Callers use the static startMe methods, which
 * gather requested encode sizes into a shared list and, after a short delay, act on the newest
 * one: they restart the projection in place if a MediaProjection already exists, or else start
 * this service with the size in the Intent. onStartCommand shows the mirroring notification,
 * obtains a MediaProjection on Android 10 and later from the saved permission result, and starts
 * projection through MirrorHelper. A receiver that the app can only reach from inside itself lets
 * the notification start or stop mirroring, and it refreshes the notification; onDestroy stops
 * projection and removes the notification, the receiver and the floating window.
 */
package com.evrebex.maxhub.screensharesdk.mirror;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.codec.CodecLimit;
import com.evrebex.maxhub.screensharesdk.common.codec.Resolution;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.common.utils.SystemUtil;
import com.evrebex.maxhub.screensharesdk.common.utils.ThreadUtils;
import com.evrebex.maxhub.screensharesdk.notification.NotificationHelper;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class MirrorService extends Service {

    private static final String TAG = "MirrorService";
    public static final String SERVICE_NAME = "com.evrebex.maxhub.screensharesdk.mirror.MirrorService";

    /**
     * Overlay window shown while the service runs; it is shown and dismissed only when the overlay
     * permission is granted on Android 6.0 and later.
     */
    private FloatWindow mFloatWindow = new FloatWindow();

    private static final String KEY_WIDTH = "key_width";
    private static final String KEY_HEIGHT = "key_height";

    /**
     * Encode sizes requested during the current throttle window, in arrival order; the static list
     * is shared by callers and the delayed background task, and a non-empty list means a delayed
     * task is pending or the window is stale.
     */
    static CopyOnWriteArrayList<Resolution> requestResolutions = new CopyOnWriteArrayList<>();

    /**
     * Time the current throttle window opened, in milliseconds; guarded by the MirrorService class
     * lock in startMe and onSuccess.
     */
    private static long sStartTime;

    private BroadcastReceiver mNotificationReceiver;

    private BroadcastReceiver mOrientationReceiver;

    /**
     * Delay in milliseconds before a batched start request is carried out; twice this value is the
     * age at which a still-filled request list counts as stale.
     */
    private static final int START_INTERVAL = 500;

    public static final String ACTION_SHOW_STOP_MIRROR_NOTIFICATION = "action_show_stop_mirror_notification";

    public static final String ACTION_SHOW_START_MIRROR_NOTIFICATION = "action_show_start_mirror_notification";

    public MirrorService() {
    }

    /**
     * 停止
     *
     * @param context 上下文
     */
    public static void stopMe(Context context) {
        // Pending sizes are dropped first so that a later startMe opens a fresh window instead of
        // joining this one.
        clearRequest();
        context.stopService(new Intent(context, MirrorService.class));
    }

    public static void clearRequest() {
        // Clearing an empty list would change nothing, so the size check only skips a needless
        // clear.
        if (requestResolutions.size() > 0) {
            requestResolutions.clear();
        }
    }

    public static void startMe(Context context) {
        // Derives the encode size from the receiver's reported dimensions, as limited by
        // CodecLimit.
        Resolution resolution = CodecLimit.getEncodeResolution(MirrorHelper.serverWidth,
                MirrorHelper.serverHeight);
        startMe(context, resolution.getWidth(), resolution.getHeight());
    }

    /**
     * 启动MirrorService，开始投屏
     *
     * @param context 上下文
     * @param width   编码宽度
     * @param height  编码高度
     */
    public static void startMe(Context context, int width, int height) {
        // The class lock makes the check of the list and the scheduling of the task one atomic
        // step, so that concurrent callers open at most one window.
        synchronized (MirrorService.class) {
            RLog.d(TAG, "startMe,width: " + width + ", height: " + height
                    + ",requestResolutions size: " + requestResolutions.size() +
                    ", currentTime: " + System.currentTimeMillis());
            // A list still filled more than 2 * 500 = 1000 ms after its window opened is treated
            // as stale; it is cleared, and this call then opens a new window below.
            if (System.currentTimeMillis() - sStartTime > START_INTERVAL * 2
                    && requestResolutions.size() > 0) {
                requestResolutions.clear();
                sStartTime = System.currentTimeMillis();
            }
            // While a window is open, the call only records its size; the task that is already
            // scheduled will pick up the last one. For example, calls at t=0 with 1280x720 and at
            // t=200 with 1920x1080 lead to a single start at t=500 with 1920x1080.
            if (requestResolutions.size() > 0) {
                requestResolutions.add(new Resolution(width, height));
                return;
            }
            sStartTime = System.currentTimeMillis();
            requestResolutions.add(new Resolution(width, height));
            // Captured so that onSuccess can tell whether its own window is still the current one.
            final long windowStart = sStartTime;

            ThreadUtils.executeByCachedWithDelay(new ThreadUtils.Task<Boolean>() {
                @Override
                public Boolean doInBackground() {
                    boolean mediaProjectionExisted = MirrorHelper.getInstance()
                            .isMediaProjectionExisted();
                    RLog.d(TAG, "doInBackground,MediaProjection exist status:" +
                            mediaProjectionExisted);
                    // Only the newest request counts; any earlier sizes from the same burst are
                    // discarded by the clear that follows.
                    Resolution lastResolution = requestResolutions.get(requestResolutions.size() - 1);
                    clearRequest();
                    // If mirroring was stopped during the delay, nothing is started, and the
                    // result false is still reported to onSuccess.
                    if (!ScreenShare.getInstance().getScreenMirrorManager()
                            .isMirroring()) {
                        RLog.e(TAG, "doInBackground, Now is not in the mirror");
                        return false;
                    }
                    int targetWidth = lastResolution.getWidth();
                    int targetHeight = lastResolution.getHeight();
                    // With an existing projection the encoder is restarted in this process and the
                    // notification is told that mirroring started; otherwise the service is
                    // started, and onStartCommand reads the size back from the extras.
                    if (mediaProjectionExisted) {
                        MirrorHelper.getInstance().startProjection(targetWidth, targetHeight);
                        sendStartMirrorNotificationBroadcast();
                    } else {
                        Intent intent = new Intent(context,
                                MirrorService.class);
                        intent.putExtra(KEY_WIDTH, targetWidth);
                        intent.putExtra(KEY_HEIGHT, targetHeight);
                        // On Android 8.0 and later a background caller has to start the service as
                        // a foreground service.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ContextCompat.startForegroundService(context, intent);
                        } else {
                            context.startService(intent);
                        }
                    }
                    return true;
                }

                @Override
                public void onSuccess(Boolean result) {
                    // Clearing reopens the window for the next startMe, unless a newer window
                    // has already opened.
                    synchronized (MirrorService.class) {
                        // If another startMe opened a new window after this task was scheduled,
                        // sStartTime differs and that newer window's requests are left alone.
                        if (sStartTime == windowStart) {
                            clearRequest();
                        }
                    }
                }

                @Override
                public void onCancel() {
                    clearRequest();
                }

                @Override
                public void onFail(Throwable t) {
                    clearRequest();
                }
            }, START_INTERVAL, TimeUnit.MILLISECONDS, 1);
        }
    }

    /**
     * 开始投屏
     */
    private void startProjection() {
        MirrorHelper.getInstance().startProjection();
    }

    /**
     * 使用指定宽度和高度开始投屏
     *
     * @param width  自定义编码宽度
     * @param height 自定义编码高度
     */
    final void startProjection(int width, int height) {
        MirrorHelper.getInstance().startProjection(width, height);
    }

    /**
     * 停止投屏
     */
    private void stopProjection() {
        // Clears pending sizes as well, so that a stopped projection does not leave a window open.
        clearRequest();
        MirrorHelper.getInstance().stopProjection();
    }

    /**
     * 关闭通知栏
     */
    private void dismissNotification() {
        NotificationHelper.getInstance().dismissNotification();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The receiver is registered only when notifications are enabled; onDestroy checks for
        // null because of this.
        if (ScreenShare.getInstance().isShowNotification()) {
            initNotificationBroadcast();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && OverlayPermission.canDrawOverlays(this)) {
            mFloatWindow.show(this);
        }
    }

    @Override
    public void onDestroy() {
        // Notification removal and projection shutdown happen before the receiver is unregistered
        // and before super.onDestroy.
        dismissNotification();
        stopProjection();
        if (mNotificationReceiver != null) {
            unregisterReceiver(mNotificationReceiver);
        }

        // The overlay permission is checked again, because the window is dismissed only under the
        // same condition that showed it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && OverlayPermission.canDrawOverlays(this)) {
            mFloatWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the user removes the app's task, the notification is removed and the service stops
        // itself, which leads to onDestroy.
        dismissNotification();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The mirroring notification is always shown first, even when notifications are disabled;
        // in that case it is removed again at the end of this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.getInstance().showMirroringNotification(this, true);
        } else {
            NotificationHelper.getInstance().showMirroringNotification(true);
        }

        // Android 10(Q)及以上，用保存的授权结果获取MediaProjection
        if (intent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaProjectionManager mMediaProjectionManager = (MediaProjectionManager) getSystemService(
                        Context.MEDIA_PROJECTION_SERVICE);
                MirrorHelper instance = MirrorHelper.getInstance();
                // Uses the result code and data that MirrorHelper saved from the user's
                // screen-capture consent.
                MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(
                        instance.getResultCode(), instance.getResultData());
                // targetSdk 34 起，创建 VirtualDisplay 前须先注册回调
                if (mediaProjection != null) {
                    mediaProjection.registerCallback(new MediaProjection.Callback() {
                    }, null);
                }
                instance.setMediaProjection(mediaProjection);
            }
            Resolution resolution = CodecLimit.getEncodeResolution(MirrorHelper.serverWidth,
                    MirrorHelper.serverHeight);
            // Sizes missing from the extras fall back to the encode size derived from the
            // receiver's dimensions.
            startProjection(intent.getIntExtra(KEY_WIDTH, resolution.getWidth()),
                    intent.getIntExtra(KEY_HEIGHT, resolution.getHeight()));
        } else {
            startProjection();
        }

        if (!ScreenShare.getInstance().isShowNotification()) {
            NotificationHelper.getInstance().dismissNotification();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Receiver broadcast of start or stop mirror
     */
    private void initNotificationBroadcast() {
        mNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The two mirror actions change the mirroring state and then update the
                // notification, while the two show actions update only the notification;
                // notification calls on Android 10 and later pass this service as the context.
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    RLog.e(TAG, "Action is null");
                } else if (action.equals("action_stop_mirror")) {
                    ScreenShare.getInstance().getScreenMirrorManager().stopMirror();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        NotificationHelper.getInstance().showMirroringNotification(MirrorService.this, false);
                    } else {
                        NotificationHelper.getInstance().showMirroringNotification(false);
                    }
                } else if (action.equals("action_start_mirror")) {
                    ScreenShare.getInstance().getScreenMirrorManager().startMirror();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        NotificationHelper.getInstance().showMirroringNotification(MirrorService.this, true);
                    } else {
                        NotificationHelper.getInstance().showMirroringNotification(true);
                    }
                } else if (action.equals(ACTION_SHOW_STOP_MIRROR_NOTIFICATION)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        NotificationHelper.getInstance().showMirroringNotification(MirrorService.this, false);
                    } else {
                        NotificationHelper.getInstance().showMirroringNotification(false);
                    }
                } else if (action.equals(ACTION_SHOW_START_MIRROR_NOTIFICATION)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        NotificationHelper.getInstance().showMirroringNotification(MirrorService.this, true);
                    } else {
                        NotificationHelper.getInstance().showMirroringNotification(true);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_start_mirror");
        filter.addAction("action_stop_mirror");
        filter.addAction(ACTION_SHOW_STOP_MIRROR_NOTIFICATION);
        filter.addAction(ACTION_SHOW_START_MIRROR_NOTIFICATION);
        // Registered as not exported, so only broadcasts sent from inside this app reach it, such
        // as those from sendStartMirrorNotificationBroadcast.
        ContextCompat.registerReceiver(this, mNotificationReceiver, filter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 初始化监听屏幕方向变化的广播
     */
    private void initOrientationBroadcast() {
        mOrientationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen configuration changes are ignored unless mirroring is active.
                if (!ScreenShare.getInstance().getScreenMirrorManager().isScreenMirroring()) {
                    return;
                }
                RLog.d(TAG, "OrientationChange width: " + SystemUtil.getRecentScreenWidth() +
                        ", height: " + SystemUtil.getRecentScreenHeight());
                Resolution resolution = CodecLimit.getEncodeResolution(
                        MirrorHelper.serverWidth, MirrorHelper.serverHeight);
                // The receiver is told the new encode size first, and then projection is restarted
                // with the same size, so that both ends agree.
                ClientManager.getInstance().getMirrorService().sendOrientationChangeCommand(
                        resolution.getWidth(), resolution.getHeight());
                startProjection(resolution.getWidth(), resolution.getHeight());
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        ContextCompat.registerReceiver(this, mOrientationReceiver, filter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 发送开始投屏的广播
     */
    public static void sendStartMirrorNotificationBroadcast() {
        // The broadcast is sent only when notifications are enabled, the same condition under
        // which the receiver is registered.
        if (ScreenShare.getInstance().isShowNotification()) {
            Intent intent = new Intent();
            intent.setAction(ACTION_SHOW_START_MIRROR_NOTIFICATION);
            ScreenShare.getInstance().getContext().sendBroadcast(intent);
        }
    }

    /**
     * 发送停止投屏的广播
     */
    public static void sendStopMirrorNotificationBroadcast() {
        // This mirrors the start variant; the receiver reacts by showing the notification in its
        // stopped state without stopping mirroring.
        if (ScreenShare.getInstance().isShowNotification()) {
            Intent intent = new Intent();
            intent.setAction(ACTION_SHOW_STOP_MIRROR_NOTIFICATION);
            ScreenShare.getInstance().getContext().sendBroadcast(intent);
        }
    }
}
