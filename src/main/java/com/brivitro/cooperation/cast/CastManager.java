/*
 * Keeps process-wide cast state in static fields that the BJCastModule callbacks and the UI both
 * use: the session handle, the media-channel flag, the box name and the video track. Callers init
 * once, probe an address, connect when the listener hears of discovery, then disconnect. Every
 * change goes through notifyState, which posts to the main thread, cancels the background
 * notification once casting ends while a background context is attached, and tells the one
 * listener.
 */
package com.brivitro.cooperation.cast;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixtavik.project.ctrl.BJCastModule;
import com.ixtavik.project.ctrl.BJCastModuleCallback;
import com.ixtavik.project.media.VideoTrackInfo;
import com.ixtavik.project.sender.BJCastProbeReceiverRsp;
import com.ixtavik.project.sender.BJCastProbeTask;

import java.lang.ref.WeakReference;
import java.util.Properties;

import json.SafeJsonParser;
import logging.AppLogger;

/**
 * BJ 投屏：探测投屏盒子、建立控制会话、媒体通道的状态，以及离开页面后的后台通知。
 */
public final class CastManager {
    private static final String TAG = "CastManager";
    private static final String CHANNEL_ID = "cooperation_cast";
    /**
     * A fixed id lets stopBackground cancel the notification that startBackground posted.
     */
    private static final int NOTIFICATION_ID = 0x4243;
    private static Application sApplication;
    /**
     * Zero means no session, and connect, disconnect and a failed creation all rely on that. These
     * fields are volatile so that values written in module callbacks are visible to readers on
     * other threads.
     */
    private static volatile long sSession;
    private static volatile boolean sMediaOpen;
    private static volatile String sBoxName;
    private static volatile VideoTrackInfo sTrackInfo;
    /**
     * Only whether this is null is read, in notifyState, and the weak reference leaves the context
     * collectable.
     */
    private static WeakReference<Context> sBackground;
    /**
     * One listener at a time: setListener replaces it, and null stops deliveries.
     */
    private static Listener sListener;

    private static final BJCastModuleCallback CALLBACK = new BJCastModuleCallback() {
        @Override
        public int heartbeatLost(int count) {
            AppLogger.INSTANCE.info(TAG + " heartbeat lost " + count);
            return 0;
        }

        @Override
        public void heartbeatRecovered() {
        }

        @Override
        public void onCloseMediaChannel() {
            // A closed media channel ends the connection even though the session handle stays
            // non-zero.
            sMediaOpen = false;
            notifyState();
        }

        @Override
        public void onCreateCtrlSessionFailed(int err) {
            sSession = 0;
            notifyState();
        }

        @Override
        public void onDiscoverRender(String ip, int port, String version, int type) {
            // This is posted to the main thread, where the listener is read at run time, so a
            // listener cleared in the meantime gets nothing.
            post(() -> {
                if (sListener != null) {
                    sListener.onDiscovered(ip, port);
                }
            });
        }

        @Override
        public VideoTrackInfo onGetConfVideoTrackInfo() {
            return sTrackInfo;
        }

        @Override
        public VideoTrackInfo[] onGetSupportVideoCodecInfo(int codecID) {
            // Offers only the last known track, or an empty array before any channel has opened.
            return sTrackInfo == null ? new VideoTrackInfo[0] : new VideoTrackInfo[]{sTrackInfo};
        }

        @Override
        public VideoTrackInfo onGetVideoTrackInfo() {
            return sTrackInfo;
        }

        @Override
        public void onNotifyFullScreenStatus(int status) {
        }

        @Override
        public int onOpenMediaChannel(String url) {
            return onOpenMediaChannel(url, 0, 0);
        }

        @Override
        public int onOpenMediaChannel(String url, int width, int height) {
            // Stores the requested size with fixed remaining settings as the current track, then
            // marks the channel open.
            sTrackInfo = new VideoTrackInfo(width, height, 0, 30, 4000);
            sMediaOpen = true;
            notifyState();
            return 0;
        }

        @Override
        public int onOpenMediaChannel(String url, VideoTrackInfo info) {
            sTrackInfo = info;
            sMediaOpen = true;
            notifyState();
            return 0;
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onReqIFrame() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public int onUpdateMediaChannel(VideoTrackInfo info) {
            // Replaces the track without changing the open flag or notifying anyone.
            sTrackInfo = info;
            return 0;
        }
    };

    private CastManager() {
    }

    public static void init(Application application) {
        // Later calls are ignored, so the module is initialised once per process with the first
        // application.
        if (sApplication != null) {
            return;
        }
        sApplication = application;
        boolean ok = BJCastModule.getInstance().init(application, CALLBACK, new Properties());
        AppLogger.INSTANCE.info(TAG + " init " + ok);
    }

    public static void setListener(Listener listener) {
        sListener = listener;
    }

    /**
     * 询问该地址上的投屏盒子：盒子的名称与控制端口经 listener 回来
     */
    public static void probe(final String ip) {
        BJCastProbeTask task = new BJCastProbeTask();
        task.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A message with what 0 takes the success path. The box name comes from the
                // reply's JSON, or falls back to the address when parsing yields null, and then
                // the module probes the address.
                if (msg.what == 0) {
                    BJCastProbeReceiverRsp rsp = SafeJsonParser.fromJson(task.getRsp(), BJCastProbeReceiverRsp.class);
                    sBoxName = rsp == null ? ip : rsp.getDeviceName();
                    BJCastModule.getInstance().probe(ip);
                } else if (sListener != null) {
                    sListener.onProbeFailed(ip);
                }
            }
        });
        task.start(ip);
    }

    public static boolean connect(String ip, int port, String name) {
        // The handle is stored and notified even when it is zero, and the caller learns of failure
        // only from the false result.
        sSession = BJCastModule.getInstance().nativeCreateCtrlSession(ip, port, name, "");
        notifyState();
        return sSession != 0;
    }

    public static void disconnect() {
        // The field is cleared before the native destroy, so isConnected reads false from then on.
        // A zero handle skips the destroy.
        long session = sSession;
        sSession = 0;
        if (session != 0) {
            BJCastModule.getInstance().nativeDestroyCtrlSession(session);
        }
        sMediaOpen = false;
        notifyState();
    }

    public static boolean isConnected() {
        // Both conditions must hold, so a session whose media channel is not open reads as not
        // connected.
        return sSession != 0 && sMediaOpen;
    }

    public static String getBoxName() {
        return sBoxName;
    }

    public static void startBackground(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating an existing channel again does
        // not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "投屏", NotificationManager.IMPORTANCE_LOW));
        }
        // Tapping the notification reopens the given context's own class and reuses the top
        // instance, with extra selected set to 0.
        Intent intent = new Intent(context, context.getClass()).putExtra("selected", "0")
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // The notification is ongoing, so it cannot be swiped away, and its title falls back to a
        // generic label before any box name is known. FLAG_IMMUTABLE is required for
        // PendingIntents on newer Android versions.
        builder.setSmallIcon(android.R.drawable.ic_menu_share)
                .setContentTitle("正在投屏到 " + (sBoxName == null ? "投屏盒子" : sBoxName))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void stopBackground() {
        if (sApplication != null) {
            ((NotificationManager) sApplication.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }

    /**
     * 在后台时会话结束，通知随之取消
     */
    public static void attachBackground(Context context) {
        sBackground = new WeakReference<>(context);
    }

    public static void detachBackground(Context context) {
        sBackground = null;
    }

    private static void notifyState() {
        post(() -> {
            // Both checks read the state when the post runs, not when it was queued, so several
            // quick changes may each report only the latest state.
            if (!isConnected() && sBackground != null) {
                stopBackground();
            }
            if (sListener != null) {
                sListener.onStateChanged(isConnected());
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Every callback runs on the main thread: discovery and state come through post, and probe
     * failure through the probe task's main-looper handler.
     */
    public interface Listener {
        void onDiscovered(String ip, int port);

        void onProbeFailed(String ip);

        void onStateChanged(boolean connected);
    }
}
