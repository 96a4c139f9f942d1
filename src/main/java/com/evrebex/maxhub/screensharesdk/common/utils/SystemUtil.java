/*
 * Static queries on the system display metrics and on whether the app is a system app.
 */
package com.evrebex.maxhub.screensharesdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 系统信息：屏幕尺寸、密度、是否系统应用
 */
public final class SystemUtil {
    private SystemUtil() {
    }

    private static DisplayMetrics metrics() {
        // Resources.getSystem uses the system's resources, not an app's, so no Context is needed;
        // the values follow the current orientation.
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * 当前方向下的屏幕宽度（像素）
     */
    public static int getRecentScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getRecentScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getDeviceDpi() {
        return metrics().densityDpi;
    }

    public static boolean isSystemApp(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // FLAG_SYSTEM is set for apps installed in the system image; a null ApplicationInfo reads
        // as false.
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
