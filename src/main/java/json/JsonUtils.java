package json;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** fastjson helpers: objects to JSON and back, and a safe cast of loosely typed values (maps from a bridge). */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) return null;
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A loosely typed value (a JSON text, or the map a bridge hands over) read as the given type. */
    public static <T> T fromJson(Object value, Class<T> clazz) {
        return value instanceof String || value == null ? fromJson((String) value, clazz) : fromJson(toJson(value), clazz);
    }

    /** The JSON array as a list; empty when there is no text or it is no array. */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) return new java.util.ArrayList<>();
        try {
            List<T> list = JSON.parseArray(json, clazz);
            return list != null ? list : new java.util.ArrayList<>();
        } catch (RuntimeException e) {
            return new java.util.ArrayList<>();
        }
    }

    /** The value as the given type, or null when it is not one. */
    public static <T> T convert(Object value, Class<T> clazz) {
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }
}
