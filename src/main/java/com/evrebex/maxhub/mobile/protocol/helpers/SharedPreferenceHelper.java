/*
 * Stores the SDK's UUID in a private shared-preferences file; every read and write opens that same
 * file by name.
 */
package com.evrebex.maxhub.mobile.protocol.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 投屏 SDK 的本地存储
 */
public final class SharedPreferenceHelper {
    private static final String NAME = "screen_share_sdk";
    private static final String KEY_UUID = "uuid";

    private SharedPreferenceHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getUUID(Context context) {
        // Returns an empty string when no UUID has been saved yet, so callers must treat an empty
        // value as absent.
        return prefs(context).getString(KEY_UUID, "");
    }

    public static void saveUUID(Context context, String uuid) {
        // apply writes to disk in the background, while a read made right after still sees the new
        // value from memory.
        prefs(context).edit().putString(KEY_UUID, uuid).apply();
    }
}
