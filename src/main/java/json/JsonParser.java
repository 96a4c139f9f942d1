/*
 * Wraps one shared Gson instance. Both parsers return null for null, empty or unparsable text
 * instead of throwing.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson helpers: objects to JSON and back. */
public final class JsonParser {

    private static final Gson GSON = new Gson();

    private JsonParser() {
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) return null;
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> List<T> parseList(Class<T> clazz, String json) {
        if (json == null || json.isEmpty()) return null;
        try {
            // The parameterized List type keeps the element class, so elements become clazz
            // instances rather than maps.
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
