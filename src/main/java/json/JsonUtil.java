package json;

/** Gson helpers used by the mini-app network adapter. */
public final class JsonUtil {

    private JsonUtil() {
    }

    public static String toJson(Object obj) {
        return JsonParser.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonParser.fromJson(json, clazz);
    }
}
