package com.brivitro.framework.voip.utils;

import android.util.Log;

/**
 * The VoIP module's log, under one tag.
 */
public final class VoipLog {
    private static final String TAG = "VOIP";

    private VoipLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
