package com.brivitro.framework.zrn;

import android.util.Log;

/**
 * Log of the React Native container and its modules.
 */
public final class ZRNLogger {
    private static final String TAG = "ZRN";

    private ZRNLogger() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /** An error with its cause; the parts are joined into the message. */
    public static void error(Throwable t, Object... parts) {
        StringBuilder msg = new StringBuilder();
        for (Object part : parts) {
            msg.append(part);
        }
        Log.e(TAG, msg.toString(), t);
    }

    /** An error the user caused or should see, e.g. a picker limit. */
    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
