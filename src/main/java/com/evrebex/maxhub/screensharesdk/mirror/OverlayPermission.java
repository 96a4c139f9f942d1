/*
 * True below Android 6, where overlay permission is granted at install; otherwise the result of
 * the user's Settings.canDrawOverlays setting.
 */
package com.evrebex.maxhub.screensharesdk.mirror;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限
 */
public final class OverlayPermission {
    private OverlayPermission() {
    }

    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
