package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes of the stub server for the framework's resource servers: the packages (zips) of mini-apps
 * ({@code /miniapp/package/<appKey>}) and of ZMini pages ({@code /zmini/package?url=<page>}), put with PUT and
 * downloaded with GET (unknown packages answer 404); the RN apps published for an app (PUT {@code /version/rn/app}
 * with a JSON app carrying its bundleId; POST {@code /version/rn/query/app} with the bundleId lists them; the release
 * platform answers for the same apps: POST {@code /zgp/rn/version/query} with an appKey gives that app's newest version,
 * POST {@code /zgp/rn/version/batchQuery} with a stellar key as appKey lists the apps carrying that stellarKey); files web
 * pages show ({@code /web/media/<name>}, PUT then GET with the content type put); the document browser page
 * ({@code /documentBrowser/index.html?types=}, the cloud drive's documents to pick). In-memory.
 */
final class FrameworkRoutes {

    /** Packages by key: "miniapp:<appKey>" or "zmini:<page url>". */
    static final Map<String, byte[]> packages = new ConcurrentHashMap<>();

    /** RN apps published, each a JSON object with its bundleId. */
    static final List<JSONObject> rnApps = new CopyOnWriteArrayList<>();

    /** Files web pages show, by name: content type and bytes. */
    static final Map<String, StubServer.Reply> media = new ConcurrentHashMap<>();

    private FrameworkRoutes() {
    }

    static void install(StubServer server) {
        PushRoutes.install(server);
        VoipRoutes.install(server);
        server.route("*", "/miniapp/package/", request ->
                packageRoute(request, "miniapp:" + request.path.substring("/miniapp/package/".length())));
        server.route("*", "/zmini/package", request -> packageRoute(request, "zmini:" + request.query.get("url")));
        server.route("*", "/web/media/", request -> {
            String name = request.path.substring("/web/media/".length());
            if ("PUT".equalsIgnoreCase(request.method)) {
                String type = request.header("Content-Type");
                media.put(name, new StubServer.Reply(200, type == null ? "application/octet-stream" : type, request.body));
                return StubServer.Reply.json("{\"code\":0}");
            }
            StubServer.Reply file = media.get(name);
            return file != null ? file : StubServer.Reply.status(404, "{\"code\":404,\"message\":\"no such file\"}");
        });
        server.route("GET", "/documentBrowser/", request -> documentBrowser(server, request));
        server.route("PUT", "/version/rn/app", request -> {
            rnApps.add(new JSONObject(request.text()));
            return StubServer.Reply.json("{\"code\":0}");
        });
        server.route("POST", "/version/rn/query/app", request -> {
            String bundleId = new JSONObject(request.text()).optString("bundleId");
            JSONArray list = new JSONArray();
            for (JSONObject app : rnApps) {
                if (bundleId.equals(app.optString("bundleId"))) {
                    list.put(app);
                }
            }
            return StubServer.Reply.json(new JSONObject().put("code", 0).put("data", list).toString());
        });
        server.route("POST", "/zgp/rn/version/query", request -> {
            String appKey = new JSONObject(request.text()).optString("appKey");
            JSONObject newest = null;
            for (JSONObject app : rnApps) {
                if (appKey.equals(app.optString("appKey"))
                        && (newest == null || app.optLong("versionCode") > newest.optLong("versionCode"))) {
                    newest = app;
                }
            }
            return newest != null ? StubServer.Reply.json(newest.toString())
                    : StubServer.Reply.status(404, "{\"errCode\":\"P0404\",\"errMsg\":\"no such app\"}");
        });
        server.route("POST", "/zgp/rn/version/batchQuery", request -> {
            String stellarKey = new JSONObject(request.text()).optString("appKey");
            JSONArray list = new JSONArray();
            for (JSONObject app : rnApps) {
                if (stellarKey.equals(app.optString("stellarKey"))) {
                    list.put(app);
                }
            }
            return StubServer.Reply.json(new JSONObject().put("errCode", "P0000").put("errMsg", "")
                    .put("appKey", stellarKey).put("rnVersions", list).toString());
        });
    }

    /**
     * The document browser page: the cloud drive's files (no folders) whose extension is among the types asked for
     * (comma-separated; all when none), shown without extension unless asked, each carrying the answer its tap hands
     * back through the bridge (the file as the cloud server gives it, with its download url).
     */
    private static StubServer.Reply documentBrowser(StubServer server, StubServer.Request request) throws Exception {
        List<String> types = Arrays.asList(request.query.getOrDefault("types", "").split(","));
        boolean extensions = Boolean.parseBoolean(request.query.get("showFileExtensions"));
        StringBuilder items = new StringBuilder();
        for (ChatRoutes.StoredFile f : ChatRoutes.files.values()) {
            int dot = f.name.lastIndexOf('.');
            String extension = dot < 0 ? "" : f.name.substring(dot + 1);
            if ("Folder".equals(f.type) || !(types.contains("") || types.contains(extension))) {
                continue;
            }
            JSONObject file = f.json().put("url", server.baseUrl() + "file/content/" + f.id);
            String pick = new JSONObject().put("errCode", 0).put("data", file).toString();
            items.append("<li data-pick=\"").append(html(pick)).append("\">")
                    .append(html(extensions || dot < 0 ? f.name : f.name.substring(0, dot))).append("</li>\n");
        }
        String text = new String(Files.readAllBytes(StubServer.dataFile("document-browser.html").toPath()), StandardCharsets.UTF_8).replace("<!--documents-->", items);
        return new StubServer.Reply(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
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
