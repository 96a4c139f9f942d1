// Stands in for the ping servers (ping create/status, forced-read screen alerts, attachment upload) and the IM API's
// message-status query the ping list uses. In-memory state: pings sent and their receivers' read status, the screen
// alert published to each user, attachments announced and the bytes put to them.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PingRoutes {

    private static final AtomicLong IDS = new AtomicLong(5000);
    /** Pings by id: {ping_id, sender, content, priority, remind_type, attaches, receivers: {user: status}}. */
    private static final Map<String, JsonObject> PINGS = new ConcurrentHashMap<>();
    /** The screen alert published to each user (the alert as the client reads it). */
    private static final Map<String, JsonObject> ALERTS = new ConcurrentHashMap<>();
    /** Attachments announced: {id, name, md5, size, tag, scene_id, owner}; bytes once put. */
    private static final Map<String, JsonObject> ATTACHES = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> ATTACH_BYTES = new ConcurrentHashMap<>();

    private PingRoutes() {
    }

    static void install(StubServer server) {
        server.route("POST", "/api/v1/ping/create", r -> withUser(r, (user, body) -> {
            String content = body.has("content") && !body.get("content").isJsonNull() ? body.get("content").getAsString() : "";
            JsonArray receivers = body.has("receivers") && body.get("receivers").isJsonArray() ? body.getAsJsonArray("receivers") : new JsonArray();
            if (content.isEmpty() || receivers.size() == 0) return refuse("400", "内容和接收人不能为空");
            String id = String.valueOf(IDS.incrementAndGet());
            JsonObject ping = body.deepCopy();
            ping.addProperty("ping_id", id);
            ping.addProperty("sender", user);
            JsonObject status = new JsonObject();
            for (JsonElement receiver : receivers) status.addProperty(receiver.getAsString(), 0);
            ping.add("receiver_status", status);
            PINGS.put(id, ping);
            JsonObject data = new JsonObject();
            data.addProperty("ping_id", id);
            return ok(data);
        }));
        server.route("POST", "/api/v1/ping/status/update", r -> withUser(r, (user, body) -> {
            JsonObject ping = body.has("ping_id") && !body.get("ping_id").isJsonNull() ? PINGS.get(body.get("ping_id").getAsString()) : null;
            if (ping == null) return refuse("404", "Ping 不存在");
            JsonObject status = ping.getAsJsonObject("receiver_status");
            if (!status.has(user)) return refuse("403", "不是该 Ping 的接收人");
            status.addProperty(user, body.get("status").getAsInt());
            return ok(new JsonObject());
        }));
        server.route("GET", "/user/screen/alerts", r -> withUser(r, (user, body) -> {
            JsonObject data = new JsonObject();
            JsonObject alert = ALERTS.get(user);
            if (alert != null) data.add("alerts", alert.deepCopy());
            return ok(data);
        }));
        server.route("POST", "/api/v2/attach/upload-local-file", r -> withUser(r, (user, body) -> {
            if (!body.has("md5") || !body.has("size") || !body.has("name")) return refuse("400", "参数错误");
            String id = String.valueOf(IDS.incrementAndGet());
            JsonObject attach = body.deepCopy();
            attach.addProperty("id", id);
            attach.addProperty("owner", user);
            ATTACHES.put(id, attach);
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("upload_url", StubServer.start().baseUrl() + "ping/attach/" + id);
            return ok(data);
        }));
        // the transfer: the bytes must be what was announced
        server.route("PUT", "/ping/attach/", r -> {
            JsonObject attach = ATTACHES.get(r.path.substring("/ping/attach/".length()));
            if (attach == null) return refuse("404", "附件不存在");
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(r.body)));
            if (!md5.equals(attach.get("md5").getAsString()) || r.body.length != attach.get("size").getAsLong()) {
                return refuse("400", "文件校验失败");
            }
            ATTACH_BYTES.put(attach.get("id").getAsString(), r.body);
            return ok(new JsonObject());
        });
        // IM API: is the message still there for this chat (sent, not recalled)
        server.route("GET", "/message/queryMessageStatus", r -> withUser(r, (user, body) -> {
            String msgId = r.query.get("msgId");
            for (JsonObject m : ImRoutes.messages()) {
                if (m.has("msgId") && m.get("msgId").getAsString().equals(msgId)
                        && !(m.has("recalled") && m.get("recalled").getAsBoolean())) {
                    return ok(new com.google.gson.JsonPrimitive(true));
                }
            }
            return refuse("404", "消息不存在或已撤回");
        }));
    }

    /** Publishes a forced-read screen alert to a user (replacing the one before), as the alert console would. */
    public static void publishAlert(String user, String alertJson) {
        ALERTS.put(user, JsonParser.parseString(alertJson).getAsJsonObject());
    }

    /** Withdraws the user's screen alert. */
    public static void withdrawAlert(String user) {
        ALERTS.remove(user);
    }

    /** A ping's receivers and their status (0 unread, 3 read), or null. */
    public static JsonObject receiverStatus(String pingId) {
        JsonObject ping = PINGS.get(pingId);
        return ping == null ? null : ping.getAsJsonObject("receiver_status").deepCopy();
    }

    public static JsonObject ping(String pingId) {
        JsonObject ping = PINGS.get(pingId);
        return ping == null ? null : ping.deepCopy();
    }

    /** The bytes put to an attachment, or null. */
    public static byte[] attachment(String id) {
        return ATTACH_BYTES.get(id);
    }

    public static void reset() {
        PINGS.clear();
        ALERTS.clear();
        ATTACHES.clear();
        ATTACH_BYTES.clear();
    }

    private interface Handler {
        StubServer.Reply handle(String user, JsonObject body);
    }

    /** The IM user the request is made for (the IM layer's headers); without one the session is over. */
    private static StubServer.Reply withUser(StubServer.Request r, Handler handler) {
        String token = r.header("x-im-token");
        String user = r.header("x-im-userId");
        if (token == null || token.isEmpty() || user == null || user.isEmpty()) {
            return refuse("10004", "登录已失效，请重新登录");
        }
        String text = r.text();
        JsonElement parsed = text.isEmpty() ? null : JsonParser.parseString(text);
        return handler.handle(user, parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject());
    }

    private static StubServer.Reply ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.add("data", data);
        return StubServer.Reply.json(o.toString());
    }

    private static StubServer.Reply refuse(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("statusCode", code);
        o.addProperty("message", message);
        return StubServer.Reply.json(o.toString());
    }
}
