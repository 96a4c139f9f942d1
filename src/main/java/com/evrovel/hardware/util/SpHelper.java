/*
 * A process-wide singleton over one private preferences file, offering string put and get.
 */
package com.evrovel.hardware.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The scanner module's own preferences.
 */
public class SpHelper {

    private static SpHelper instance;
    private final SharedPreferences sp;

    private SpHelper(Context context) {
        // Only the application context is kept, so the singleton holds no activity alive.
        sp = context.getApplicationContext().getSharedPreferences("evrovel_hardware", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so concurrent first calls build a single instance; later calls ignore their
     * context argument.
     */
    public static synchronized SpHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SpHelper(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, while getString sees the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }
}
