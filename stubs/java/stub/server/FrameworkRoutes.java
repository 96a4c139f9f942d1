package stub.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes of the stub server for the framework's resource server: the packages (zips) of mini-apps
 * ({@code /miniapp/package/<appKey>}) and of ZMini pages ({@code /zmini/package?url=<page>}). A package is put
 * with PUT and downloaded with GET; unknown packages answer 404. In-memory.
 */
final class FrameworkRoutes {

    /** Packages by key: "miniapp:<appKey>" or "zmini:<page url>". */
    static final Map<String, byte[]> packages = new ConcurrentHashMap<>();

    private FrameworkRoutes() {
    }

    static void install(StubServer server) {
        server.route("*", "/miniapp/package/", request ->
                packageRoute(request, "miniapp:" + request.path.substring("/miniapp/package/".length())));
        server.route("*", "/zmini/package", request -> packageRoute(request, "zmini:" + request.query.get("url")));
    }

    private static StubServer.Reply packageRoute(StubServer.Request request, String key) {
        if ("PUT".equalsIgnoreCase(request.method) || "POST".equalsIgnoreCase(request.method)) {
            packages.put(key, request.body);
            return StubServer.Reply.json("{\"code\":0}");
        }
        byte[] zip = packages.get(key);
        if (zip == null) {
            return StubServer.Reply.status(404, "{\"code\":404,\"message\":\"no such package\"}");
        }
        return new StubServer.Reply(200, "application/zip", zip);
    }
}
