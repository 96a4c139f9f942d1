/*
 * Holds page values in memory by key for as long as the process lives, in one shared instance.
 * Every access is synchronized on that instance, so calls from different threads run one at a
 * time. Putting a value under an existing key replaces the old one.
 */
package cl;

import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Values React Native pages share while the app runs (ZRNMemoryStore), by key.
 */
public final class MemoryStore {
    private static final MemoryStore INSTANCE = new MemoryStore();
    private final Map<String, ReadableMap> values = new HashMap<>();

    private MemoryStore() {
    }

    public static MemoryStore getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, ReadableMap value) {
        values.put(key, value);
    }

    public synchronized ReadableMap get(String key) {
        return values.get(key);
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }
}
