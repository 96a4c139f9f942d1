/*
 * Moves values between React Native pages and native code. The readers check that a key exists, is
 * not null and has the expected type. When any check fails they return the caller's default, so a
 * wrong type never throws. Outgoing data first becomes JSON through toJsonValue. toWritableMap and
 * toWritableArray then walk that JSON, and putValue or pushValue write each value with the
 * matching writable type. Several public names (toJson, mapToJson, toDebugString and others) lead
 * to the same conversion.
 */
package cl;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the values React Native pages send (ReadableMap/ReadableArray) with defaults, and turns
 * native data (JSON, maps, lists) into what is sent back to the page.
 */
public final class BridgeDataUtil {

    private BridgeDataUtil() {
    }

    private static boolean has(ReadableMap map, String key) {
        // False for a null map or key, a missing key, or a key holding null. The getters therefore
        // fall back to their default in all of these cases.
        return map != null && key != null && map.hasKey(key) && !map.isNull(key);
    }

    public static String getString(ReadableMap map, String key) {
        return getString(map, key, null);
    }

    /** A missing or null key, or a value that is not a string, gives the default. */
    public static String getString(ReadableMap map, String key, String defaultValue) {
        // The type check makes a number or boolean under the key return the default instead of
        // being read as text.
        if (has(map, key) && map.getType(key) == ReadableType.String) {
            return map.getString(key);
        }
        return defaultValue;
    }

    public static String getStringOrDefault(ReadableMap map, String key, String defaultValue) {
        return getString(map, key, defaultValue);
    }

    public static int getInt(ReadableMap map, String key) {
        return getInt(map, key, 0);
    }

    public static int getInt(ReadableMap map, String key, int defaultValue) {
        if (has(map, key) && map.getType(key) == ReadableType.Number) {
            // Page numbers arrive as doubles. The cast truncates toward zero, so 3.9 becomes 3 and
            // -3.9 becomes -3, and values beyond the int range clamp to Integer.MIN_VALUE or
            // MAX_VALUE.
            return (int) map.getDouble(key);
        }
        return defaultValue;
    }

    public static double getDouble(ReadableMap map, String key, double defaultValue) {
        if (has(map, key) && map.getType(key) == ReadableType.Number) {
            return map.getDouble(key);
        }
        return defaultValue;
    }

    public static boolean getBoolean(ReadableMap map, String key, boolean defaultValue) {
        if (has(map, key) && map.getType(key) == ReadableType.Boolean) {
            return map.getBoolean(key);
        }
        return defaultValue;
    }

    /** The sub-map under key as a plain map, or the default when there is none. */
    public static Map<String, Object> getMapOrDefault(ReadableMap map, String key, Map<String, Object> defaultValue) {
        if (has(map, key) && map.getType(key) == ReadableType.Map) {
            // Yields a plain Java map whose nested maps and arrays are Java maps and lists as
            // well.
            return map.getMap(key).toHashMap();
        }
        return defaultValue;
    }

    public static HashMap<String, Object> toHashMap(ReadableMap map) {
        return map == null ? null : map.toHashMap();
    }

    public static Map<String, Object> toMap(ReadableMap map) {
        return toHashMap(map);
    }

    public static Bundle toBundle(ReadableMap map) {
        // A null map gives an empty Bundle, never null.
        return map == null ? new Bundle() : Arguments.toBundle(map);
    }

    public static JSONObject toJSONObject(ReadableMap map) {
        if (map == null) {
            return null;
        }
        // The cast holds because toJsonValue always turns a Map into a JSONObject.
        return (JSONObject) toJsonValue(map.toHashMap());
    }

    /**
     * Recursive: a Map becomes a JSONObject with keys taken through String.valueOf, a List becomes
     * a JSONArray, null becomes JSONObject.NULL, and any other value is passed through unchanged.
     */
    private static Object toJsonValue(Object value) {
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    // On JSONException only this entry is dropped. The other keys are still
                    // converted.
                    object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
                } catch (JSONException ignore) {
                    // non-finite numbers have no JSON form
                }
            }
            return object;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        return value == null ? JSONObject.NULL : value;
    }

    public static String toJson(ReadableMap map) {
        // A null map gives an empty string, not "null" or "{}".
        return map == null ? "" : toJSONObject(map).toString();
    }

    public static String toJsonString(ReadableMap map) {
        return toJson(map);
    }

    public static String mapToJson(ReadableMap map) {
        return toJson(map);
    }

    public static String mapToString(ReadableMap map) {
        return toJson(map);
    }

    public static String toDebugString(ReadableMap map) {
        return toJson(map);
    }

    public static String arrayToJson(ReadableArray array) {
        return array == null ? "" : toJsonValue(array.toArrayList()).toString();
    }

    public static String arrayToString(ReadableArray array) {
        return arrayToJson(array);
    }

    public static WritableMap toWritableMap(JSONObject object) {
        WritableMap map = Arguments.createMap();
        if (object == null) {
            return map;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt returns JSON null as JSONObject.NULL, which putValue writes as a real null.
            putValue(map, key, object.opt(key));
        }
        return map;
    }

    public static WritableMap toWritableMap(Map<String, ?> data) {
        // Plain maps go through JSON first, so they follow the same type rules as JSON input.
        return toWritableMap(data == null ? null : (JSONObject) toJsonValue(data));
    }

    public static WritableArray toWritableArray(JSONArray array) {
        WritableArray result = Arguments.createArray();
        if (array == null) {
            return result;
        }
        for (int i = 0; i < array.length(); i++) {
            pushValue(result, array.opt(i));
        }
        return result;
    }

    public static WritableArray toWritableArray(List<?> list) {
        return toWritableArray(list == null ? null : (JSONArray) toJsonValue(list));
    }

    /** JSON array text (e.g. from a store) as an array for the page; other text gives an empty one. */
    public static WritableArray stringToArray(String json) {
        try {
            // Null gives an empty array, and "[1,true]" gives an int and a boolean.
            return toWritableArray(json == null ? null : new JSONArray(json));
        } catch (JSONException e) {
            return Arguments.createArray();
        }
    }

    /** JSON text as a map or array for the page, other text as it is, null as null. */
    public static Object toWritable(String json) {
        if (json == null) {
            return null;
        }
        // The trimmed text is used only to tell the kind. For example, " {\"a\":1} " becomes the
        // map {a: 1]. Text that fails to parse, such as "{oops", is returned as it came,
        // untrimmed.
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                return toWritableMap(new JSONObject(text));
            }
            if (text.startsWith("[")) {
                return toWritableArray(new JSONArray(text));
            }
        } catch (JSONException ignore) {
            // not JSON: handed on as text
        }
        return json;
    }

    /** A copy of the page's params to send on as an event (a ReadableMap is read once). */
    public static WritableMap toEventData(ReadableMap params) {
        WritableMap map = Arguments.createMap();
        if (params != null) {
            // merge copies the entries into a map this code owns.
            map.merge(params);
        }
        return map;
    }

    /** The page's params as a window notification: {"data": params}. */
    public static Map<String, Object> toNotifyData(ReadableMap params) {
        Map<String, Object> data = new HashMap<>();
        // Null params still give a map with the one key: {"data": null}.
        data.put("data", params == null ? null : params.toHashMap());
        return data;
    }

    @SuppressWarnings("unchecked")
    private static void putValue(WritableMap map, String key, Object value) {
        // Java null and JSON null both become a null entry.
        if (value == null || value == JSONObject.NULL) {
            map.putNull(key);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            map.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Number) {
            map.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof JSONObject) {
            map.putMap(key, toWritableMap((JSONObject) value));
        } else if (value instanceof JSONArray) {
            map.putArray(key, toWritableArray((JSONArray) value));
        } else if (value instanceof Map) {
            map.putMap(key, toWritableMap((Map<String, ?>) value));
        } else if (value instanceof List) {
            map.putArray(key, toWritableArray((List<?>) value));
        } else {
            // Strings and every unmatched type are sent as their String.valueOf text.
            map.putString(key, String.valueOf(value));
        }
    }

    @SuppressWarnings("unchecked")
    private static void pushValue(WritableArray array, Object value) {
        // The same type rules as putValue, applied to array elements.
        if (value == null || value == JSONObject.NULL) {
            array.pushNull();
        } else if (value instanceof Boolean) {
            array.pushBoolean((Boolean) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            array.pushInt(((Number) value).intValue());
        } else if (value instanceof Number) {
            array.pushDouble(((Number) value).doubleValue());
        } else if (value instanceof JSONObject) {
            array.pushMap(toWritableMap((JSONObject) value));
        } else if (value instanceof JSONArray) {
            array.pushArray(toWritableArray((JSONArray) value));
        } else if (value instanceof Map) {
            array.pushMap(toWritableMap((Map<String, ?>) value));
        } else if (value instanceof List) {
            array.pushArray(toWritableArray((List<?>) value));
        } else {
            array.pushString(String.valueOf(value));
        }
    }

}
