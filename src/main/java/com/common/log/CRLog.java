package com.common.log;

import android.util.Log;

/**
 * Log of the call SDK (command runnables, ICE, network): debug, info and warning lines under a tag.
 */
public class CRLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
