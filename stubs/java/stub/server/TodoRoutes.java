package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes of the stub server for the todo service (paths chosen; the code names none): each user's todos in memory,
 * listed by type (1 pending, 4 suspended) and app id, searched by title/content, marked read, an action's page
 * address, an action run (the todo is then done), finished. Pages of {@link #PAGE_SIZE}. Requests need a signed-in
 * user's access token (401 otherwise); an unknown todo is 404.
 */
public final class TodoRoutes {

    static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();
    /** Each user's todos (JSON objects as the service sends them, plus appId, status, doneBy), oldest first. */
    private static final Map<String, List<JsonObject>> TODOS = new ConcurrentHashMap<>();

    private TodoRoutes() {
    }

    /** A todo arrives for the user (as the workflow systems that raise todos would send it). */
    public static JsonObject raise(String userId, JsonObject todo) {
        todo.addProperty("isRead", todo.has("isRead") ? todo.get("isRead").getAsInt() : 0);
        todo.addProperty("status", "open");
        TODOS.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(todo);
        return todo;
    }

    /** The user's todo {@code id} as the service holds it now, or null. */
    public static JsonObject todo(String userId, String id) {
        for (JsonObject t : TODOS.getOrDefault(userId, new ArrayList<>())) {
            if (t.get("id").getAsString().equals(id)) return t;
        }
        return null;
    }

    static void install(StubServer server) {
        server.route("GET", "/api/v1/todo/list", r -> withUser(r, user -> {
            int type = Integer.parseInt(r.query.getOrDefault("type", "1"));
            String appId = r.query.get("appId");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject t : open(user)) {
                if (t.get("todoType").getAsInt() != type) continue;
                if (appId != null && !appId.isEmpty() && !(t.has("appId") && appId.equals(t.get("appId").getAsString()))) continue;
                hits.add(t);
            }
            return page(user, hits, r);
        }));
        server.route("GET", "/api/v1/todo/search", r -> withUser(r, user -> {
            String keyword = r.query.getOrDefault("keyword", "").trim();
            if (keyword.isEmpty()) return StubServer.Reply.status(400, "{\"message\":\"请输入搜索内容\"}");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject t : open(user)) {
                String text = t.get("title").getAsString() + " " + (t.has("content") ? t.get("content").getAsString() : "");
                if (text.contains(keyword)) hits.add(t);
            }
            return page(user, hits, r);
        }));
        server.route("POST", "/api/v1/todo/read", r -> withTodo(r, (user, t, form) -> {
            t.addProperty("isRead", 1);
            return StubServer.Reply.json("{\"message\":\"\"}");
        }));
        server.route("GET", "/api/v1/todo/action/url", r -> withUser(r, user -> {
            JsonObject t = todo(user, r.query.getOrDefault("id", ""));
            if (t == null) return StubServer.Reply.status(404, "{\"message\":\"待办不存在\"}");
            JsonObject reply = new JsonObject();
            reply.addProperty("url", t.getAsJsonObject("cardAction").get("url").getAsString()
                    + "?todoId=" + t.get("id").getAsString() + "&userId=" + user);
            return StubServer.Reply.json(GSON.toJson(reply));
        }));
        server.route("POST", "/api/v1/todo/action", r -> withTodo(r, (user, t, form) -> {
            String value = form.get("value");
            if (value == null || value.isEmpty()) return StubServer.Reply.status(400, "{\"message\":\"未知的操作\"}");
            t.addProperty("status", "done");
            t.addProperty("doneBy", value);
            return StubServer.Reply.json("{\"message\":\"操作成功\"}");
        }));
        server.route("POST", "/api/v1/todo/finish", r -> withTodo(r, (user, t, form) -> {
            t.addProperty("status", "done");
            t.addProperty("doneBy", "finish");
            return StubServer.Reply.json("{\"message\":\"已完成\"}");
        }));
    }

    private static List<JsonObject> open(String user) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject t : TODOS.getOrDefault(user, new ArrayList<>())) {
            if ("open".equals(t.get("status").getAsString())) open.add(t);
        }
        return open;
    }

    private static StubServer.Reply page(String user, List<JsonObject> hits, StubServer.Request r) {
        int page = Math.max(1, Integer.parseInt(r.query.getOrDefault("page", "1")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(hits.size(), page * PAGE_SIZE); i++) list.add(hits.get(i));
        int suspended = 0;
        for (JsonObject t : open(user)) if (t.get("todoType").getAsInt() == 4) suspended++;
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", hits.size() > page * PAGE_SIZE);
        data.addProperty("suspendCount", suspended);
        return StubServer.Reply.json(GSON.toJson(data));
    }

    private interface UserRoute {
        StubServer.Reply handle(String userId) throws Exception;
    }

    private interface TodoRoute {
        StubServer.Reply handle(String userId, JsonObject todo, Map<String, String> form) throws Exception;
    }

    private static StubServer.Reply withUser(StubServer.Request r, UserRoute route) throws Exception {
        String user = SsoRoutes.userIdOf(r);
        if (user == null) return StubServer.Reply.status(401, "{\"message\":\"登录已过期，请重新登录\"}");
        return route.handle(user);
    }

    /** For the open todo named by the form's id. */
    private static StubServer.Reply withTodo(StubServer.Request r, TodoRoute route) throws Exception {
        return withUser(r, user -> {
            Map<String, String> form = form(r.text());
            JsonObject t = todo(user, form.getOrDefault("id", ""));
            if (t == null || !"open".equals(t.get("status").getAsString())) {
                return StubServer.Reply.status(404, "{\"message\":\"待办不存在或已处理\"}");
            }
            return route.handle(user, t, form);
        });
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name()));
        }
        return form;
    }
}
