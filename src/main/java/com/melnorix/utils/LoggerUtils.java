package com.melnorix.utils;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Log of the serial traffic.
 */
public class LoggerUtils {

    private static final String TAG = "melnorix";

    public static void Log(String msg) {
        Log.d(TAG, msg);
    }

    /** Logs the bytes from position to limit as hex, leaving the buffer's position as it was. */
    public static void Log(ByteBuffer buffer) {
        StringBuilder sb = new StringBuilder();
        for (int i = buffer.position(); i < buffer.limit(); i++) {
            sb.append(String.format("%02x ", buffer.get(i)));
        }
        Log.d(TAG, sb.toString().trim());
    }
}
