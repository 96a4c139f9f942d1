package com.brivitro.framework.original.core.util;

import android.util.Log;

/**
 * Log of the original SDK.
 */
public final class LogUtil {
    private static final String TAG = "ZOriginal";

    private LogUtil() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
