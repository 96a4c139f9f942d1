package stub.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes of the stub server for the VoIP servers (a part of FrameworkRoutes). Accounts are put with
 * PUT {@code /voip/account}: either an app user ({@code openId}, {@code token}) or a business unit ({@code code},
 * {@code password}), each with a {@code balance}. POST {@code /voip/app/applyCallOut/} takes the user's X-Token and
 * X-OpenId; POST {@code /voip/bu/app/applyCallOut/} takes x-receive-account-code, x-timestamp and
 * x-digest = Base64(MD5(timestamp + JSON body + password)). A granted call gets a fresh sn and token; an account
 * without balance is refused with ZTO_A0601. Number regions are put with PUT {@code /customService/numberRegion/}
 * ({@code phoneNumber}, {@code belongProvince}, {@code belongCity}) and asked with POST. The cloud call centre's
 * POST {@code /callService/applyCallOut/} grants a call with both numbers a fresh sn and token. In-memory.
 */
final class VoipRoutes {

    /** Accounts by "user:<openId>" or "bu:<code>". */
    static final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();

    /** Calls granted: sn to the request body. */
    static final Map<String, JSONObject> calls = new ConcurrentHashMap<>();

    static final Map<String, JSONObject> regions = new ConcurrentHashMap<>();

    private VoipRoutes() {
    }

    static void install(StubServer server) {
        server.route("PUT", "/voip/account", request -> {
            JSONObject account = new JSONObject(request.text());
            String key = account.has("code") ? "bu:" + account.getString("code") : "user:" + account.optString("openId");
            accounts.put(key, account);
            return StubServer.Reply.json("{\"status\":true}");
        });
        server.route("POST", "/voip/app/applyCallOut", request -> {
            JSONObject account = accounts.get("user:" + decode(request.header("X-OpenId")));
            if (account == null || !account.optString("token").equals(decode(request.header("X-Token")))) {
                return refuse("ZTO_A0401", "登录已失效");
            }
            return applyCallOut(account, new JSONObject(request.text()));
        });
        server.route("POST", "/voip/bu/app/applyCallOut", request -> {
            JSONObject account = accounts.get("bu:" + request.header("x-receive-account-code"));
            String timestamp = request.header("x-timestamp");
            String digest = request.header("x-digest");
            if (account == null || timestamp == null || digest == null) {
                return refuse("ZTO_A0401", "账号校验失败");
            }
            JSONObject body = new JSONObject(request.text());
            String expected = sign(timestamp + body.toString() + account.getString("password"));
            if (!expected.equals(digest)) {
                return refuse("ZTO_A0402", "签名校验失败");
            }
            return applyCallOut(account, body);
        });
        server.route("POST", "/callService/applyCallOut", request -> {
            JSONObject data = new JSONObject(request.text()).optJSONObject("data");
            if (data == null || data.optString("callerNum").isEmpty() || data.optString("calledNum").isEmpty()) {
                return refuse("ZTO_A0400", "主叫或被叫号码为空");
            }
            String sn = UUID.randomUUID().toString().replace("-", "");
            calls.put(sn, data);
            return StubServer.Reply.json(new JSONObject().put("status", true).put("statusCode", "SYS000")
                    .put("result", new JSONObject().put("sn", sn).put("token", UUID.randomUUID().toString())).toString());
        });
        server.route("*", "/customService/numberRegion", request -> {
            JSONObject body = new JSONObject(request.text());
            if ("PUT".equalsIgnoreCase(request.method)) {
                regions.put(body.getString("phoneNumber"), body);
                return StubServer.Reply.json("{\"status\":true}");
            }
            JSONObject region = regions.get(body.optString("phoneNumber"));
            if (region == null) {
                return refuse("ZTO_B0404", "未查到号码归属地");
            }
            return StubServer.Reply.json(new JSONObject().put("status", true).put("statusCode", "SYS000")
                    .put("result", region).toString());
        });
    }

    private static StubServer.Reply applyCallOut(JSONObject account, JSONObject body) throws Exception {
        JSONObject data = body.optJSONObject("data");
        if (data == null || data.optString("callerNum").isEmpty() || data.optString("calledNum").isEmpty()) {
            return refuse("ZTO_A0400", "主叫或被叫号码为空");
        }
        if (account.optDouble("balance", 0) <= 0) {
            return refuse("ZTO_A0601", "可用余额不足");
        }
        String sn = UUID.randomUUID().toString().replace("-", "");
        JSONObject result = new JSONObject().put("sn", sn).put("token", UUID.randomUUID().toString())
                .put("supportEscapeCall", false);
        calls.put(sn, body);
        return StubServer.Reply.json(new JSONObject().put("status", true).put("statusCode", "SYS000")
                .put("message", "").put("result", result).toString());
    }

    private static StubServer.Reply refuse(String code, String message) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("status", false).put("statusCode", code)
                .put("message", message).toString());
    }

    private static String decode(String value) throws Exception {
        return value == null ? "" : java.net.URLDecoder.decode(value, "UTF-8");
    }

    private static String sign(String text) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return Base64.getEncoder().encodeToString(hex.toString().getBytes(StandardCharsets.UTF_8));
    }
}
