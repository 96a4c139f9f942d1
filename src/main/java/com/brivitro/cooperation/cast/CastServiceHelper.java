/*
 * Wraps the ScreenShare SDK singleton for the cast screen. It reports connection status and shows
 * a background mirroring notification, which it dismisses when the connection drops while
 * attached. Every call except startBackground first checks that the SDK has a context, so before
 * ScreenShare.init those calls return false or do nothing.
 */
package com.brivitro.cooperation.cast;

import android.content.Context;

import com.evrebex.maxhub.screensharesdk.ConnectListener;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;
import com.evrebex.maxhub.screensharesdk.notification.NotificationHelper;

/**
 * MAXHUB 投屏的连接状态，以及离开页面后的后台通知（点通知回到投屏页）。
 */
public final class CastServiceHelper {

    private CastServiceHelper() {
    }

    public static boolean isConnected() {
        return ScreenShare.getInstance().getContext() != null && ScreenShare.getInstance().isConnected();
    }

    public static void startBackground(Context context) {
        ScreenShare.getInstance().setShowNotification(true, context.getClass());
        // The notification shows whether screen mirroring is running at this moment, and the
        // context's class is handed to setShowNotification.
        NotificationHelper.getInstance().showMirroringNotification(
                ScreenShare.getInstance().getScreenMirrorManager().isScreenMirroring());
    }

    public static void stopBackground() {
        if (ScreenShare.getInstance().getContext() != null) {
            NotificationHelper.getInstance().dismissNotification();
        }
    }

    /**
     * 在后台时连接断开或出错，通知随之取消
     */
    public static void attachBackground(Context context) {
        if (ScreenShare.getInstance().getContext() == null) {
            return;
        }
        // Replaces whatever connect listener the SDK had, and detachBackground later sets it to
        // null.
        ScreenShare.getInstance().setConnectListener(new ConnectListener() {
            @Override
            public void onDisconnect(ConnectionInfo connectionInfo) {
                stopBackground();
            }

            @Override
            public void onError(String errMsg, int errCode) {
                stopBackground();
            }
        });
    }

    public static void detachBackground(Context context) {
        if (ScreenShare.getInstance().getContext() != null) {
            ScreenShare.getInstance().setConnectListener(null);
        }
    }
}
