package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the intranet Wi-Fi portal (the fixed address 10.10.9.2 the app names; with zbox.server set the app
 * sends its portal calls here under /portal) and for the public site its fallback pings (under /public). The portal
 * keeps each device's state in memory: it is given its address (info), gets permission for that address, and is let
 * on by a sign-in carrying a valid sign-in token; a device let on is answered "network is connected".
 */
public final class PortalRoutes {

    /** The address the portal hands out for its own pages. */
    private static final String PORTAL_ADDRESS = "10.10.9.2";
    /** Every call reaches this loopback server from the same device address. */
    private static final String CLIENT = "127.0.0.1";
    /** Device address → "seen" (given its address), "permitted", "online". */
    private static final Map<String, String> DEVICES = new ConcurrentHashMap<>();

    private PortalRoutes() {
    }

    static void install(StubServer server) {
        server.route("GET", "/portal/", r -> {
            if (!r.path.equals("/portal/")) return null;
            if ("online".equals(DEVICES.get(CLIENT))) return text("network is connected");
            return StubServer.Reply.json("{\"ips\":[\"" + PORTAL_ADDRESS + "\",\"" + PORTAL_ADDRESS + "\"]}");
        });
        server.route("GET", "/portal/info", r -> {
            DEVICES.putIfAbsent(CLIENT, "seen");
            StubServer.Reply reply = new StubServer.Reply(302, "text/plain", new byte[0]);
            reply.headers.put("Location", "/portal/info/device?wlanuserip=" + CLIENT);
            return reply;
        });
        server.route("GET", "/portal/info/device", r -> text("ok"));
        server.route("GET", "/portal/permission", r -> {
            String ip = r.query.getOrDefault("ip", "");
            if (!DEVICES.containsKey(ip)) {
                return StubServer.Reply.json("{\"status\":\"denied\",\"error_message\":\"该设备未在认证网络中\"}");
            }
            DEVICES.computeIfPresent(ip, (k, v) -> "online".equals(v) ? v : "permitted");
            return StubServer.Reply.json("{\"status\":\"granted\"}");
        });
        server.route("POST", "/portal/login", r -> {
            String state = DEVICES.get(CLIENT);
            if (state == null || "seen".equals(state)) return login("failed", "设备未获得认证权限");
            if (SsoRoutes.userOfToken(r.header("X-Access-Token")) == null) return login("failed", "令牌无效，请重新登录");
            DEVICES.put(CLIENT, "online");
            return login("success", "认证成功");
        });
        server.route("GET", "/public/", r -> text("ok"));
    }

    /** Takes every device off the network (the Wi-Fi service's offline-all). */
    public static void offlineAll() {
        DEVICES.clear();
    }

    private static StubServer.Reply login(String result, String message) {
        return StubServer.Reply.json("{\"data\":{\"result\":\"" + result + "\",\"message\":\"" + message + "\"}}");
    }

    private static StubServer.Reply text(String text) {
        return new StubServer.Reply(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
