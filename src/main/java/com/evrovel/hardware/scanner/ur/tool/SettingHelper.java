/*
 * Reads the scan settings from a private preferences file. Each static getter opens the file named
 * by PREFS again on every call, so nothing is cached and a value written under the same key by
 * other code is seen on the next read.
 */
package com.evrovel.hardware.scanner.ur.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Scan settings of ScanService: text put before and after each code, continuous scanning and its
 * interval in milliseconds.
 */
public class SettingHelper {

    /**
     * The file name and keys are public so that code writing these settings uses the same strings;
     * renaming any of them drops the values already stored.
     */
    public static final String PREFS = "scan_setting";
    public static final String KEY_PREFIX = "scan_prefix";
    public static final String KEY_SUFFIX = "scan_suffix";
    public static final String KEY_CONTINUE = "scan_continue";
    public static final String KEY_INTERVAL = "scan_interval";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getScanPrefix(Context context) {
        return prefs(context).getString(KEY_PREFIX, "");
    }

    public static String getScanSuffix(Context context) {
        return prefs(context).getString(KEY_SUFFIX, "");
    }

    public static boolean isScanContinue(Context context) {
        return prefs(context).getBoolean(KEY_CONTINUE, false);
    }

    public static int getScanInterval(Context context) {
        // When nothing is stored the interval is 500 ms. If a non-int value is stored under
        // KEY_INTERVAL, SharedPreferences.getInt throws ClassCastException.
        return prefs(context).getInt(KEY_INTERVAL, 500);
    }
}
