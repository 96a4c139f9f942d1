package json;

/** Parses an event's JSON into a bean (Gson). */
public final class JsonConvert {

    private JsonConvert() {
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return JsonParser.fromJson(json, clazz);
    }
}
