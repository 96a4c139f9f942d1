package json;

import java.util.List;

/** The shell's JSON helper; same Gson form as JsonParser, list parsing with the JSON first. */
public final class ZBoxJsonParser {

    private ZBoxJsonParser() {
    }

    public static String toJson(Object obj) {
        return JsonParser.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonParser.fromJson(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JsonParser.parseList(clazz, json);
    }
}
