package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes of the stub server for the video-monitoring device APIs (the query parameters carry the request):
 * stream addresses of the cameras in monitor-devices.json (live, and the recorded window of their last
 * recordHours), PTZ commands applied to a camera, the error-code texts, and the uploaded play failures,
 * which are kept.
 */
public final class MonitorRoutes {

    /** The play failures uploaded so far, oldest first. */
    static final List<Map<String, String>> exceptions = new CopyOnWriteArrayList<>();
    /** The last PTZ command of each camera: "command action speed", e.g. "LEFT 0 10". */
    static final Map<String, String> ptzState = new ConcurrentHashMap<>();

    private static JsonObject data;

    private MonitorRoutes() {
    }

    static void install(StubServer server) {
        server.route("POST", "/deviceService/newHaveBroadcast", MonitorRoutes::streams);
        server.route("POST", "/deviceService/ptzControlling", MonitorRoutes::ptz);
        server.route("POST", "/api/iot/admin/queryVideoErrorCodeList", MonitorRoutes::errorCodes);
        server.route("POST", "/api/iot/admin/bhVideoExceptionUpload", MonitorRoutes::upload);
    }

    /** The play failures uploaded so far (for tests and the start command). */
    public static List<Map<String, String>> uploadedExceptions() {
        return exceptions;
    }

    /** The last PTZ command a camera was given, or null. */
    public static String ptzStateOf(String cameraIndexCode) {
        return ptzState.get(cameraIndexCode);
    }

    private static synchronized JsonObject data() throws Exception {
        if (data == null) {
            File file = StubServer.dataFile("monitor-devices.json");
            if (file == null) throw new IllegalStateException("monitor-devices.json not found");
            data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return data;
    }

    private static JsonObject device(String deviceSn) throws Exception {
        for (JsonElement e : data().getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("deviceSn").getAsString().equals(deviceSn)) return d;
        }
        return null;
    }

    private static StubServer.Reply ok(JsonElement payload) {
        JsonObject body = new JsonObject();
        body.addProperty("code", "0");
        body.addProperty("message", "success");
        body.add("data", payload);
        return StubServer.Reply.json(body.toString());
    }

    private static StubServer.Reply error(String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return StubServer.Reply.json(body.toString());
    }

    /** playType 1: the live stream; otherwise the recorded window (seconds) with its stream. */
    private static StubServer.Reply streams(StubServer.Request request) throws Exception {
        String sn = request.query.getOrDefault("deviceSn", "");
        JsonObject device = device(sn);
        if (device == null) return error("404", "设备不存在");
        String base = StubServer.start().baseUrl() + "stream/";
        JsonObject info = new JsonObject();
        if ("1".equals(request.query.get("playType"))) {
            info.addProperty("source", base + "live/" + sn);
            return ok(info);
        }
        long hours = device.get("recordHours").getAsLong();
        if (hours <= 0) return error("1001", "该设备没有录像");
        long now = System.currentTimeMillis() / 1000;
        info.addProperty("deviceSn", sn);
        info.addProperty("beginTime", now - hours * 3600);
        info.addProperty("endTime", now);
        info.addProperty("source", base + "playback/" + sn + "?begin=" + (now - hours * 3600) + "&end=" + now);
        return ok(info);
    }

    /** action 0 moves the camera by the command, action 1 stops it. */
    private static StubServer.Reply ptz(StubServer.Request request) throws Exception {
        String camera = request.query.getOrDefault("cameraIndexCode", "");
        JsonObject device = device(camera);
        if (device == null) return error("404", "设备不存在");
        if (!device.get("ptz").getAsBoolean()) return error("1002", "该设备不支持云台");
        String action = request.query.getOrDefault("action", "");
        if ("1".equals(action)) {
            ptzState.put(camera, "STOP");
        } else if ("0".equals(action)) {
            ptzState.put(camera, request.query.get("command") + " " + action + " " + request.query.get("speed"));
        } else {
            return error("400", "action 无效");
        }
        return ok(new JsonObject());
    }

    private static StubServer.Reply errorCodes(StubServer.Request request) throws Exception {
        String supplier = request.query.getOrDefault("supplierId", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("errorCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("supplierId").getAsString().equals(supplier)) {
                JsonObject item = new JsonObject();
                item.addProperty("code", c.get("code").getAsString());
                item.addProperty("deviceAbnormalExplain", c.get("deviceAbnormalExplain").getAsString());
                list.add(item);
            }
        }
        return ok(list);
    }

    private static StubServer.Reply upload(StubServer.Request request) {
        if (request.query.getOrDefault("deviceSn", "").isEmpty() || request.query.getOrDefault("errorCode", "").isEmpty()) {
            return error("400", "deviceSn 和 errorCode 必填");
        }
        exceptions.add(new java.util.LinkedHashMap<>(request.query));
        return ok(new JsonObject());
    }
}
