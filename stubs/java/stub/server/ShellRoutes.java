package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes of the stub server for the shell's servers: config groups (by group name), home tab items (per IM user),
 * splash ads and their events, the safety-check flag, the desktop client's status, the staff directory (caller ID). In-memory state; what is set comes back.
 */
public final class ShellRoutes {

    private static final Gson GSON = new Gson();
    private static final Map<String, JsonObject> CONFIGS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> TABS = new ConcurrentHashMap<>();
    private static final List<JsonObject> ADS = new ArrayList<>();
    private static final List<JsonObject> AD_EVENTS = new ArrayList<>();
    private static final Map<String, String> TAB_NAMES = new LinkedHashMap<>();
    /** The chat accounts of each IM user (userId, realName, usedFlag ...), in the order added. */
    private static final Map<String, List<JsonObject>> ACCOUNTS = new ConcurrentHashMap<>();
    /** Staff by phone number: realName, departmentName, nodeName. */
    private static final Map<String, JsonObject> STAFF = new ConcurrentHashMap<>();

    static {
        TAB_NAMES.put("message", "消息");
        TAB_NAMES.put("contact", "通讯录");
        TAB_NAMES.put("work", "工作台");
        TAB_NAMES.put("cooperation", "协作");
        TAB_NAMES.put("news", "资讯");
    }

    private ShellRoutes() {
    }

    /** The IM groups whose live streams the live gateway allows. */
    private static final java.util.Set<String> LIVE_GROUPS = ConcurrentHashMap.newKeySet();

    /** The intranet sign-in: access token handed over with each openId whose sessions were all signed out. */
    private static final Map<String, String> INTRANET_LOGOUTS = new ConcurrentHashMap<>();

    static void install(StubServer server) {
        // Wi-Fi service: takes every device of the signed-in user offline
        server.route("POST", "/wifi-services/devices/offline-all", r -> {
            String token = r.header("X-Access-Token");
            boolean signedIn = token != null && !token.isEmpty();
            if (signedIn) PortalRoutes.offlineAll();
            return StubServer.Reply.json(signedIn ? "{\"resultCode\":\"00000\",\"message\":\"ok\"}"
                    : "{\"resultCode\":\"40100\",\"message\":\"未登录\"}");
        });
        // intranet sign-in service: signs out all sessions of an openId
        server.route("POST", "/api/aggregation/ssoAuthen/authInfo/logoutAll", r -> {
            JsonObject body = JsonParser.parseString(r.text()).getAsJsonObject();
            String openId = body.has("openId") && !body.get("openId").isJsonNull() ? body.get("openId").getAsString() : "";
            String token = body.has("accessToken") && !body.get("accessToken").isJsonNull() ? body.get("accessToken").getAsString() : "";
            if (openId.isEmpty() || token.isEmpty()) {
                return StubServer.Reply.status(400, "{\"code\":\"400\",\"message\":\"openId and accessToken needed\"}");
            }
            INTRANET_LOGOUTS.put(openId, token);
            return StubServer.Reply.json("{\"code\":\"200\",\"message\":\"ok\"}");
        });
        server.route("GET", "/api/v1/config/", r -> {
            String group = r.path.substring("/api/v1/config/".length());
            return sso(CONFIGS.getOrDefault(group, new JsonObject()));
        });
        server.route("GET", "/user/profiles/tab_items", r -> withImUser(r, (user, body) -> {
            JsonObject data = new JsonObject();
            JsonArray items = new JsonArray();
            for (String id : TABS.getOrDefault(user, new ArrayList<>(TAB_NAMES.keySet()))) {
                JsonObject item = new JsonObject();
                item.addProperty("tabId", id);
                item.addProperty("name", TAB_NAMES.getOrDefault(id, id));
                items.add(item);
            }
            data.add("items", items);
            return im(data);
        }));
        server.route("POST", "/user/profiles/set_tab_items", r -> withImUser(r, (user, body) -> {
            List<String> ids = new ArrayList<>();
            if (body.has("items")) body.getAsJsonArray("items").forEach(e -> ids.add(e.getAsString()));
            TABS.put(user, ids);
            return im(new JsonObject());
        }));
        server.route("GET", "/api/v1/advert/splash-screen", r -> {
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            synchronized (ADS) {
                ADS.forEach(list::add);
            }
            data.add("ad_info", list);
            return sso(data);
        });
        server.route("GET", "/api/v1/advert/report-event", r -> {
            JsonObject event = new JsonObject();
            r.query.forEach(event::addProperty);
            synchronized (AD_EVENTS) {
                AD_EVENTS.add(event);
            }
            return sso(new JsonObject());
        });
        server.route("GET", "/oauth2/need_check_safety_list", r -> StubServer.Reply.json("{\"code\":\"200\",\"data\":false}"));
        // the desktop client's state as the phone asks it (PC login with mute): the IM server's PC state
        server.route("GET", "/pc/status", r -> withImUser(r, (user, body) -> im(ImRoutes.pcStatus(user))));
        // caller ID: the staff member with this phone number as a bare object (an empty reply for a number that is
        // no staff member's)
        server.route("POST", "/userBaseInfo/getUserBaseInfoByCondition", r -> withImUser(r, (user, body) -> {
            JsonObject staff = body.has("phoneNumber") ? STAFF.get(body.get("phoneNumber").getAsString()) : null;
            return StubServer.Reply.json(staff != null ? staff.toString() : "");
        }));
        // the user's chat accounts, and marking one as commonly used (usedFlag 1) or not (0)
        server.route("GET", "/userBaseInfo/account/getAll", r -> withImUser(r, (user, body) -> {
            JsonArray list = new JsonArray();
            synchronized (ACCOUNTS) {
                ACCOUNTS.getOrDefault(user, new ArrayList<>()).forEach(list::add);
            }
            return im(list);
        }));
        server.route("POST", "/userBaseInfo/usedFlag/modify", r -> withImUser(r, (user, body) -> {
            String id = body.has("userId") ? body.get("userId").getAsString() : "";
            synchronized (ACCOUNTS) {
                for (JsonObject account : ACCOUNTS.getOrDefault(user, new ArrayList<>())) {
                    if (id.equals(account.get("userId").getAsString())) {
                        account.addProperty("usedFlag", body.has("usedFlag") && body.get("usedFlag").getAsInt() == 1);
                        return im(new JsonObject());
                    }
                }
            }
            JsonObject refused = new JsonObject();
            refused.addProperty("status", false);
            refused.addProperty("statusCode", "404");
            refused.addProperty("message", "账号不存在");
            return StubServer.Reply.json(refused.toString());
        }));
        // live gateway: may the user start a live stream linked to this IM group (the groups whose live streams are on)
        server.route("POST", "/live/im/group/checkCreateLivePermission", r -> withImUser(r, (user, body) -> {
            String group = body.has("groupId") ? body.get("groupId").getAsString() : "";
            if (LIVE_GROUPS.contains(group)) return im(new com.google.gson.JsonPrimitive(true));
            return StubServer.Reply.json("{\"status\":false,\"statusCode\":\"403\",\"message\":\"该群未开通直播权限\"}");
        }));
        // the user's holidays: this server keeps none
        server.route("POST", "/holiday", r -> withImUser(r, (user, body) -> im(new JsonObject())));
    }

    /** The access token the intranet sign-in service got when all sessions of openId were signed out (null: none). */
    public static String intranetLogoutToken(String openId) {
        return INTRANET_LOGOUTS.get(openId);
    }

    /** Sets a config group as the config service would hold it. */
    public static void setConfig(String group, String json) {
        CONFIGS.put(group, JsonParser.parseString(json).getAsJsonObject());
    }

    /** Adds a splash ad (ad_id, ad_space_code, image_url) to what the ad service hands out. */
    public static void addAd(String json) {
        synchronized (ADS) {
            ADS.add(JsonParser.parseString(json).getAsJsonObject());
        }
    }

    /** The ad events reported so far. */
    public static List<JsonObject> adEvents() {
        synchronized (AD_EVENTS) {
            return new ArrayList<>(AD_EVENTS);
        }
    }

    /** Adds a chat account (userId, realName, usedFlag) to those of the IM user. */
    public static void addAccount(String user, String json) {
        synchronized (ACCOUNTS) {
            ACCOUNTS.computeIfAbsent(user, k -> new ArrayList<>()).add(JsonParser.parseString(json).getAsJsonObject());
        }
    }

    /** Whether the IM user's chat account is marked as commonly used. */
    public static boolean accountUsed(String user, String accountId) {
        synchronized (ACCOUNTS) {
            for (JsonObject account : ACCOUNTS.getOrDefault(user, new ArrayList<>())) {
                if (accountId.equals(account.get("userId").getAsString())) return account.get("usedFlag").getAsBoolean();
            }
        }
        return false;
    }

    /** Adds a staff member to the directory the caller ID reads. */
    public static void addStaff(String phone, String realName, String departmentName, String nodeName) {
        JsonObject o = new JsonObject();
        o.addProperty("realName", realName);
        o.addProperty("departmentName", departmentName);
        o.addProperty("nodeName", nodeName);
        STAFF.put(phone, o);
    }

    /** Turns live streams on for an IM group. */
    public static void allowLiveInGroup(String groupId) {
        LIVE_GROUPS.add(groupId);
    }

    /** Forgets what tests set. */
    public static void reset() {
        CONFIGS.clear();
        TABS.clear();
        STAFF.clear();
        ACCOUNTS.clear();
        INTRANET_LOGOUTS.clear();
        LIVE_GROUPS.clear();
        synchronized (ADS) {
            ADS.clear();
        }
        synchronized (AD_EVENTS) {
            AD_EVENTS.clear();
        }
    }

    private interface ImHandler {
        StubServer.Reply handle(String user, JsonObject body);
    }

    private static StubServer.Reply withImUser(StubServer.Request r, ImHandler handler) {
        String token = r.header("x-im-token");
        String user = r.header("x-im-userId");
        if (token == null || token.isEmpty() || user == null || user.isEmpty()) {
            return StubServer.Reply.json("{\"status\":false,\"statusCode\":\"10004\",\"message\":\"登录已失效，请重新登录\"}");
        }
        String text = r.text();
        JsonElement parsed = text.isEmpty() ? null : JsonParser.parseString(text);
        return handler.handle(user, parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject());
    }

    private static StubServer.Reply im(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.add("data", data);
        return StubServer.Reply.json(o.toString());
    }

    private static StubServer.Reply sso(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.add("data", data);
        return StubServer.Reply.json(GSON.toJson(o));
    }
}
