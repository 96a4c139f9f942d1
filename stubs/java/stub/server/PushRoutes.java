package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Routes of the stub server for the push server ({@code /zpush/...}, JSON posts, answers {"code":0,"data":...}):
 * register (a device gets a registerId, the same one again for the same device and user), send (stores a message
 * for a registerId), messages (unread ones, or all with history; newer than msgId when given), read, receipt,
 * badge/get, badge/set, unregister. In-memory.
 */
final class PushRoutes {

    /** Registered devices by registerId: the register request as sent. */
    static final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    /** Messages by registerId, each with its msgId and "read". */
    static final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();
    static final Map<String, Integer> badges = new ConcurrentHashMap<>();
    static final List<JSONObject> receipts = new CopyOnWriteArrayList<>();
    private static final AtomicLong ids = new AtomicLong(1000);

    private PushRoutes() {
    }

    static void install(StubServer server) {
        server.route("POST", "/zpush/register", request -> {
            JSONObject body = new JSONObject(request.text());
            String id = null;
            for (Map.Entry<String, JSONObject> e : devices.entrySet()) {
                if (e.getValue().optString("deviceId").equals(body.optString("deviceId"))
                        && e.getValue().optString("userId").equals(body.optString("userId"))) {
                    id = e.getKey();
                }
            }
            if (id == null) {
                id = "zp" + ids.incrementAndGet();
            }
            devices.put(id, body);
            return ok(new JSONObject().put("registerId", id));
        });
        server.route("POST", "/zpush/send", request -> {
            JSONObject body = new JSONObject(request.text());
            String registerId = body.getString("registerId");
            if (!devices.containsKey(registerId)) {
                return fail(404, "unknown registerId");
            }
            body.remove("registerId");
            body.put("msgId", String.valueOf(ids.incrementAndGet())).put("read", false);
            messages.computeIfAbsent(registerId, k -> new CopyOnWriteArrayList<>()).add(body);
            return ok(new JSONObject().put("msgId", body.getString("msgId")));
        });
        server.route("POST", "/zpush/messages", request -> {
            JSONObject body = new JSONObject(request.text());
            long after = body.has("msgId") && !body.isNull("msgId") ? body.getLong("msgId") : Long.MIN_VALUE;
            JSONArray list = new JSONArray();
            for (JSONObject m : messages.getOrDefault(body.optString("registerId"), List.of())) {
                if ((body.optBoolean("history") || !m.optBoolean("read")) && Long.parseLong(m.getString("msgId")) > after) {
                    list.put(m);
                }
            }
            return ok(list);
        });
        server.route("POST", "/zpush/read", request -> {
            JSONObject body = new JSONObject(request.text());
            JSONArray ids = body.optJSONArray("msgIds");
            for (JSONObject m : messages.getOrDefault(body.optString("registerId"), List.of())) {
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    if (m.getString("msgId").equals(String.valueOf(ids.getLong(i)))) {
                        m.put("read", true);
                    }
                }
            }
            return ok(true);
        });
        server.route("POST", "/zpush/receipt", request -> {
            receipts.add(new JSONObject(request.text()));
            return ok(true);
        });
        server.route("POST", "/zpush/badge/get", request ->
                ok(new JSONObject().put("badge", badges.getOrDefault(new JSONObject(request.text()).optString("registerId"), 0))));
        server.route("POST", "/zpush/badge/set", request -> {
            JSONObject body = new JSONObject(request.text());
            badges.put(body.getString("registerId"), body.getInt("badge"));
            return ok(true);
        });
        server.route("POST", "/zpush/unregister", request -> {
            String registerId = new JSONObject(request.text()).optString("registerId");
            if (devices.remove(registerId) == null) {
                return fail(404, "unknown registerId");
            }
            return ok(true);
        });
    }

    private static StubServer.Reply ok(Object data) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("code", 0).put("data", data).toString());
    }

    private static StubServer.Reply fail(int code, String message) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("code", code).put("message", message).toString());
    }
}
