package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the app's HTTP servers (sign-in, IM, cloud, config, ...): one small server on 127.0.0.1 at a free
 * port, with in-memory state. Each part's routes live in a class of this package (see install()); a route does the
 * real work from the request (what is sent is stored and comes back in lists). Tests and the start command call
 * {@link #start()}; it sets the system property {@code zbox.server} to its base URL, which the app's base-URL
 * settings read.
 */
public final class StubServer {

    public static final String PROPERTY = "zbox.server";

    /** A request as the routes see it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }
    }

    /** A reply: status, content type and body. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Further response headers (e.g. an upload part's ETag). */
        public final Map<String, String> headers = new java.util.LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply status(int status, String json) {
            return new Reply(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    private static StubServer instance;

    private final HttpServer server;
    private final List<Object[]> routes = new CopyOnWriteArrayList<>();
    private final List<Request> received = new CopyOnWriteArrayList<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server once (later calls return the running one) and points the app's settings at it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
            install(instance);
        }
        System.setProperty(PROPERTY, instance.baseUrl());
        return instance;
    }

    /** Each part's routes. */
    private static void install(StubServer server) {
        ShellRoutes.install(server);
        ImRoutes.install(server);
        ChatRoutes.install(server);
        SsoRoutes.install(server);
        MonitorRoutes.install(server);
        FrameworkRoutes.install(server);
        FaceRoutes.install(server);
        PortalRoutes.install(server);
        PingRoutes.install(server);
        TodoRoutes.install(server);
    }

    /** A data file beside these sources (the build runs from the project's folder or the app module's); null when none. */
    static File dataFile(String name) {
        for (String dir : new String[]{"stubs/java/stub/server/", "../stubs/java/stub/server/"}) {
            File file = new File(dir + name);
            if (file.isFile()) return file;
        }
        return null;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds a route: method ("*" for any) and a path prefix; the longest matching prefix wins. */
    public void route(String method, String pathPrefix, Route route) {
        routes.add(new Object[]{method, pathPrefix, route});
    }

    /** The requests received so far, oldest first. */
    public List<Request> received() {
        return received;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = read(exchange);
            received.add(request);
            // Routes matching the path, longest prefix first; a route that answers null leaves the request to the next.
            List<Object[]> matches = new ArrayList<>();
            for (Object[] r : routes) {
                String method = (String) r[0];
                if ((method.equals("*") || method.equalsIgnoreCase(request.method)) && request.path.startsWith((String) r[1])) {
                    matches.add(r);
                }
            }
            matches.sort((a, b) -> ((String) b[1]).length() - ((String) a[1]).length());
            reply = null;
            for (Object[] r : matches) {
                reply = ((Route) r[2]).handle(request);
                if (reply != null) break;
            }
            if (reply == null) reply = Reply.status(404, "{\"code\":404,\"message\":\"no such path\"}");
        } catch (Exception e) {
            reply = Reply.status(500, "{\"code\":500,\"message\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        }
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query,
                exchange.getRequestHeaders(), buffer.toByteArray());
    }
}
