/*
 * Thin wrapper over android.util.Log that puts the ScreenShare- prefix on every tag, so the SDK's
 * lines can be filtered together.
 */
package com.evrebex.maxhub.screensharesdk.common.utils;

import android.util.Log;

/**
 * 投屏 SDK 的日志输出
 */
public final class RLog {
    private static final String PREFIX = "ScreenShare-";

    private RLog() {
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text null, because Log throws on a null
        // message.
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(msg), t);
    }
}
