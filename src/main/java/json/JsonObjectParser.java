package json;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a JSON text (or an object, as its JSON) into an org.json object; throws on what is no JSON object (callers catch it). */
public final class JsonObjectParser {

    private JsonObjectParser() {
    }

    public static JSONObject parse(Object value) throws JSONException {
        return new JSONObject(value instanceof String ? (String) value : JsonParser.toJson(value));
    }
}
