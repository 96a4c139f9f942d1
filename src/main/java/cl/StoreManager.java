/*
 * Keeps page values as text by key in the app-private preferences file "zrn_store", so they
 * survive restarts. Writes use apply(), which updates memory at once and writes to disk later, so
 * a get right after a put already sees the value.
 */
package cl;

import android.content.Context;
import android.content.SharedPreferences;

import util.ActivityFinisher;

/**
 * The store React Native pages keep values in across starts (ZRNStore), as text by key.
 */
public final class StoreManager {
    private static final StoreManager INSTANCE = new StoreManager();
    private static final String NAME = "zrn_store";

    private StoreManager() {
    }

    public static StoreManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return ActivityFinisher.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public String get(String key) {
        // Null when the key has never been stored or was removed.
        return preferences().getString(key, null);
    }

    public void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
