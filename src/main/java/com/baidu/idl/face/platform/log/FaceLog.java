/*
 * Thin wrappers over android.util.Log that prefix every tag with "FaceSDK-", so the SDK's lines
 * can be filtered by that prefix; the message and throwable pass through unchanged.
 */
package com.baidu.idl.face.platform.log;

import android.util.Log;

/**
 * 人脸SDK日志
 */
public class FaceLog {

    private static final String PREFIX = "FaceSDK-";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
