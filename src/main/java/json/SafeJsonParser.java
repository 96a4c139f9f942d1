package json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON text to an object of the given class (by its fields); null for empty or malformed text.
 */
public final class SafeJsonParser {
    private static final Gson GSON = new Gson();

    private SafeJsonParser() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
