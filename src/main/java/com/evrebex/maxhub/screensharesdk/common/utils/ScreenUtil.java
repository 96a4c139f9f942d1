/*
 * Screen width and height in pixels, read from the display metrics of the given context's
 * resources; the two values swap when the orientation changes.
 */
package com.evrebex.maxhub.screensharesdk.common.utils;

import android.content.Context;

/**
 * 屏幕尺寸（像素）
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
