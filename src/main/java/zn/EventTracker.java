/*
 * Writes a tracked event and its parameter map to the info log under one tag; params builds a
 * one-entry mutable map to pass to that call.
 */
package zn;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Logs a tracked event with its parameters. */
public final class EventTracker {

    private EventTracker() {
    }

    public static void track(String event, Map<String, ?> params) {
        Log.i("EventTracker", event + " " + params);
    }

    public static Map<String, Object> params(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
