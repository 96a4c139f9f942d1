package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes of the stub server for the sign-in (SSO) service: a plain stand-in that knows the accounts of its data file
 * (sso-accounts.json beside this class, or the file the system property "zbox.sso.accounts" names). It sends
 * one-time SMS codes (kept in an outbox instead of a phone), signs in with them, issues and refreshes tokens, and
 * answers the user-info, tenant, zid-config and risk calls for the session a token belongs to.
 */
public final class SsoRoutes {

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long EXPIRES_IN = 3600;
    private static final long CODE_TTL_MS = 5 * 60 * 1000;

    /** Phone → account entry of the data file. */
    private static final Map<String, JsonObject> ACCOUNTS = new ConcurrentHashMap<>();
    /** Phone → the last code sent and when. */
    private static final Map<String, long[]> CODES = new ConcurrentHashMap<>();
    private static final Map<String, Session> ACCESS = new ConcurrentHashMap<>();
    private static final Map<String, Session> REFRESH = new ConcurrentHashMap<>();
    /** Risk ticket → phone, while its challenge is open; phones that passed theirs. */
    private static final Map<String, String> RISK_TICKETS = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> RISK_PASSED = new ConcurrentHashMap<>();
    /** Organisation id → the brands (upper nodes) it can sign up under, from the accounts file. */
    private static final Map<String, JsonArray> ORG_BRANDS = new ConcurrentHashMap<>();
    /** Phone → the certification its sign-up opened (user name, brand, status pending → confirmed). */
    private static final Map<String, JsonObject> CERTS = new ConcurrentHashMap<>();
    /** Phone → the application of one of its accounts under a node (multi-account confirm). */
    private static final Map<String, JsonObject> MULTI_APPLIES = new ConcurrentHashMap<>();
    /** Uploaded avatar pictures by file name. */
    private static final Map<String, byte[]> AVATARS = new ConcurrentHashMap<>();
    /** User → the one-time-code secret last issued to it. */
    private static final Map<String, String> TOTP_SECRETS = new ConcurrentHashMap<>();

    private static final class Session {
        final String mobile;
        volatile String userId;
        final long expiresAt;

        Session(String mobile, String userId, long expiresAt) {
            this.mobile = mobile;
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private SsoRoutes() {
    }

    static void install(StubServer server) {
        loadAccounts();
        server.route("GET", "/ping", r -> StubServer.Reply.json("{\"status\":\"ok\"}"));
        server.route("GET", "/api/v1/totp/secret", r -> withSession(r, SsoRoutes::issueTotpSecret));
        server.route("GET", "/api/v1/totp/test", r -> withSession(r, s -> testTotp(r, s)));
        server.route("POST", "/api/v1/sms/code", SsoRoutes::sendCode);
        server.route("POST", "/api/v1/login/sms", SsoRoutes::login);
        server.route("POST", "/api/v1/register/sms", SsoRoutes::login);
        server.route("GET", "/oauth2/token", SsoRoutes::token);
        server.route("POST", "/api/v1/tenant/confirm", SsoRoutes::confirmTenant);
        server.route("GET", "/api/v1/tenants", r -> withSession(r, s -> ok(account(s.mobile).get("users"))));
        server.route("GET", "/api/v1/user/tenants", r -> withSession(r, s -> ok(userTenants(s))));
        server.route("GET", "/api/v1/platform/user", r -> withSession(r, s -> ok(userEntry(s))));
        server.route("GET", "/api/v1/user/info", r -> withSession(r, s -> {
            JsonObject result = new JsonObject();
            result.add("user", userEntry(s));
            return ok(result);
        }));
        server.route("GET", "/api/v1/user/profile", SsoRoutes::profile);
        server.route("GET", "/api/v1/emp/info", r -> withSession(r, s -> ok(empInfos(s))));
        server.route("POST", "/api/v1/user/location", r -> withSession(r, s -> ok(new JsonObject())));
        server.route("POST", "/api/v1/user/avatar", r -> withSession(r, s -> uploadAvatar(r, s)));
        server.route("GET", "/api/v1/user/avatar/", SsoRoutes::avatarFile);
        server.route("GET", "/api/v1/zconfig", SsoRoutes::zidConfig);
        server.route("POST", "/api/v1/risk/challenge", SsoRoutes::riskChallenge);
        server.route("POST", "/api/v1/risk/degrade", SsoRoutes::riskDegrade);
        server.route("GET", "/api/v1/org/biz-saas", SsoRoutes::orgBrands);
        server.route("POST", "/api/v1/mobile/rebind/sms", r -> withSession(r, s -> rebindSms(r)));
        server.route("POST", "/api/v1/register/apply", r -> withSession(r, s -> signUpApply(r, s)));
        server.route("POST", "/api/v1/register/confirm", r -> withSession(r, s -> signUpConfirm(r, s)));
        server.route("POST", "/api/v1/multi/apply", r -> withSession(r, s -> multiApply(r, s)));
        // session agent: the signed-in session's web cookie (wyandyy) and the page to go to
        server.route("GET", "/token/sessionagent", r -> withSession(r, s -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", "success");
            o.addProperty("redirect_uri", r.query.getOrDefault("redirect_uri", ""));
            o.addProperty("wyandyy", r.header("X-Access-Token"));
            return StubServer.Reply.json(GSON.toJson(o));
        }));
        server.route("POST", "/api/v1/cert/idcard", r -> withSession(r, s -> uploadIdCard(r, s)));
        server.route("POST", "/api/v1/cert/idcard/confirm", r -> withSession(r, s -> confirmIdCard(r, s)));
        server.route("GET", "/api/v1/cert/idcard/", r -> {
            byte[] image = AVATARS.get(r.path.substring("/api/v1/cert/idcard/".length()));
            return image == null ? StubServer.Reply.status(404, "{\"code\":404,\"message\":\"no such image\"}")
                    : new StubServer.Reply(200, "image/jpeg", image);
        });
        server.route("GET", "/api/v1/cert/info", r -> withSession(r, s -> {
            JsonObject cert = CERTS.get(s.mobile);
            return cert == null ? error(404, "cert_not_found", "未找到认证信息") : ok(cert);
        }));
    }

    /** The user a live access token belongs to (its phone when no user is chosen yet), or null. */
    public static String userOfToken(String token) {
        Session session = token == null ? null : ACCESS.get(token);
        if (session == null || session.expiresAt < System.currentTimeMillis()) return null;
        return session.userId != null ? session.userId : session.mobile;
    }

    /** Issues the user a new one-time-code secret (base32); codes of the old one no longer pass. */
    private static StubServer.Reply issueTotpSecret(Session s) {
        byte[] key = new byte[20];
        RANDOM.nextBytes(key);
        String secret = base32(key);
        TOTP_SECRETS.put(s.userId != null ? s.userId : s.mobile, secret);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("secret", secret);
        reply.addProperty("server_time", System.currentTimeMillis());
        return StubServer.Reply.json(GSON.toJson(reply));
    }

    /** Checks a one-time code against the user's secret (this 30 s step or the one before or after). */
    private static StubServer.Reply testTotp(StubServer.Request r, Session s) throws Exception {
        String secret = TOTP_SECRETS.get(s.userId != null ? s.userId : s.mobile);
        String code = r.query.getOrDefault("totp", "");
        long now = System.currentTimeMillis();
        boolean valid = false;
        for (long step = now / 30_000 - 1; secret != null && step <= now / 30_000 + 1; step++) {
            valid |= totp(secret, step).equals(code);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        if (!valid) {
            reply.addProperty("error", "invalid_totp");
            reply.addProperty("message", "动态口令无效");
        }
        reply.addProperty("server_time", now);
        return StubServer.Reply.json(GSON.toJson(reply));
    }

    private static String totp(String secret, long step) throws Exception {
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
        mac.init(new javax.crypto.spec.SecretKeySpec(unbase32(secret), "HmacSHA1"));
        byte[] hash = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(step).array());
        int offset = hash[hash.length - 1] & 0x0f;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16) | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        return String.format("%06d", binary % 1_000_000);
    }

    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private static String base32(byte[] data) {
        StringBuilder out = new StringBuilder();
        int buffer = 0, bits = 0;
        for (byte b : data) {
            buffer = (buffer << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) {
                out.append(BASE32.charAt((buffer >> (bits - 5)) & 31));
                bits -= 5;
            }
        }
        if (bits > 0) out.append(BASE32.charAt((buffer << (5 - bits)) & 31));
        return out.toString();
    }

    private static byte[] unbase32(String text) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int buffer = 0, bits = 0;
        for (char c : text.toCharArray()) {
            buffer = (buffer << 5) | BASE32.indexOf(c);
            bits += 5;
            if (bits >= 8) {
                out.write((buffer >> (bits - 8)) & 0xff);
                bits -= 8;
            }
        }
        return out.toByteArray();
    }

    /** The SMS code last sent to a phone (the stand-in's outbox), or null when none was sent. */
    public static String codeSentTo(String mobile) {
        long[] code = CODES.get(mobile);
        return code == null ? null : String.format("%06d", code[0]);
    }

    /** Lets every access token issued so far run out (as if its hour had passed); refresh tokens stay valid. */
    public static void expireAccessTokens() {
        for (Map.Entry<String, Session> e : ACCESS.entrySet()) {
            Session s = e.getValue();
            e.setValue(new Session(s.mobile, s.userId, 0));
        }
    }

    private static void loadAccounts() {
        String path = System.getProperty("zbox.sso.accounts");
        File file = path != null ? new File(path) : null;
        if (file == null || !file.isFile()) {
            file = StubServer.dataFile("sso-accounts.json");
        }
        if (file == null) return;
        try {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : root.getAsJsonArray("accounts")) {
                JsonObject account = e.getAsJsonObject();
                ACCOUNTS.put(account.get("mobile").getAsString(), account);
            }
            if (root.has("orgs")) {
                for (JsonElement e : root.getAsJsonArray("orgs")) {
                    JsonObject org = e.getAsJsonObject();
                    ORG_BRANDS.put(string(org, "org_id"), org.getAsJsonArray("biz_saas_names"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("sso accounts file unreadable: " + file, e);
        }
    }

    private static StubServer.Reply sendCode(StubServer.Request r) {
        JsonObject body = body(r);
        String mobile = string(body, "mobile");
        if (mobile.isEmpty()) mobile = string(body, "mobile_phone");
        if (!ACCOUNTS.containsKey(mobile)) return error(404, "account_not_found", "账号不存在");
        CODES.put(mobile, new long[]{RANDOM.nextInt(1_000_000), System.currentTimeMillis()});
        JsonObject data = new JsonObject();
        data.addProperty("sent", true);
        return ok(data);
    }

    /** Sends the signed-in user's rebind code to the new number (kept in the outbox like the sign-in codes). */
    private static StubServer.Reply rebindSms(StubServer.Request r) {
        String mobile = string(body(r), "mobile_phone");
        if (mobile.isEmpty()) return error(400, "invalid_mobile", "手机号不能为空");
        CODES.put(mobile, new long[]{RANDOM.nextInt(1_000_000), System.currentTimeMillis()});
        JsonObject data = new JsonObject();
        data.addProperty("sent", true);
        return ok(data);
    }

    private static StubServer.Reply login(StubServer.Request r) {
        JsonObject body = body(r);
        String mobile = string(body, "mobile");
        JsonObject account = ACCOUNTS.get(mobile);
        if (account == null) return error(404, "account_not_found", "账号不存在");
        long[] sent = CODES.get(mobile);
        String code = string(body, "sms_otp");
        if (sent == null || !String.format("%06d", sent[0]).equals(code)) {
            return error(400, "invalid_sms_otp", "验证码错误");
        }
        if (System.currentTimeMillis() - sent[1] > CODE_TTL_MS) {
            CODES.remove(mobile);
            return error(400, "expired_sms_otp", "验证码已过期");
        }
        CODES.remove(mobile);
        // A new sign-in is checked anew: a challenge passed in an earlier session does not carry over.
        RISK_PASSED.remove(mobile);
        JsonArray users = account.getAsJsonArray("users");
        String userId = users.size() == 1 ? string(users.get(0).getAsJsonObject(), "user_id") : null;
        JsonObject data = issue(mobile, userId);
        data.addProperty("union_id", string(account, "union_id"));
        JsonArray list = new JsonArray();
        for (JsonElement u : users) list.add(tenantUser(u.getAsJsonObject()));
        data.add("user_list", list);
        return ok(data);
    }

    private static StubServer.Reply confirmTenant(StubServer.Request r) throws Exception {
        return withSession(r, s -> {
            JsonObject body = body(r);
            String userId = string(body, "user_id");
            JsonObject user = user(s.mobile, userId);
            if (user == null) return error(404, "user_not_found", "账号不存在");
            JsonObject data = issue(s.mobile, userId);
            data.addProperty("union_id", string(account(s.mobile), "union_id"));
            JsonArray list = new JsonArray();
            list.add(tenantUser(user));
            data.add("user_list", list);
            return ok(data);
        });
    }

    /** OAuth refresh: a known refresh token gets a new token pair (the old one is spent). */
    private static StubServer.Reply token(StubServer.Request r) {
        String refresh = r.query.getOrDefault("refresh_token", "");
        if (!"refresh_token".equals(r.query.get("grant_type"))) {
            return StubServer.Reply.status(400, "{\"error\":\"unsupported_grant_type\",\"message\":\"不支持的授权方式\"}");
        }
        Session session = REFRESH.remove(refresh);
        if (session == null) {
            return StubServer.Reply.status(400, "{\"error\":\"invalid_grant\",\"message\":\"登录已失效，请重新登录\"}");
        }
        String risk = string(account(session.mobile), "risk");
        if (!risk.isEmpty() && !RISK_PASSED.containsKey(session.mobile)) {
            // The account must pass a challenge first; its refresh token stays usable for afterwards.
            REFRESH.put(refresh, session);
            String ticket = UUID.randomUUID().toString();
            RISK_TICKETS.put(ticket, session.mobile);
            JsonObject data = new JsonObject();
            data.addProperty("challenge", risk);
            data.addProperty("challengeUrl", challengePage(r, ticket));
            data.addProperty("riskTicket", ticket);
            data.addProperty("accessToken", issue(session.mobile, session.userId).get("access_token").getAsString());
            JsonObject reply = new JsonObject();
            reply.addProperty("error", "challenge_required");
            reply.addProperty("message", "需要安全验证");
            reply.add("data", data);
            return StubServer.Reply.json(GSON.toJson(reply));
        }
        JsonObject token = issue(session.mobile, session.userId);
        token.addProperty("error", "");
        return StubServer.Reply.json(GSON.toJson(token));
    }

    /** The risk challenge's answer: a web challenge passes with the ticket its page issued; a face needs a face. */
    private static StubServer.Reply riskChallenge(StubServer.Request r) {
        String riskTicket = r.query.getOrDefault("risk_ticket", "");
        String mobile = RISK_TICKETS.get(riskTicket);
        if (mobile == null) return error(404, "unknown_risk_ticket", "风控单号无效");
        if ("web".equals(r.query.get("challenge")) && !r.query.getOrDefault("ticket", "").isEmpty()) {
            RISK_TICKETS.remove(riskTicket);
            RISK_PASSED.put(mobile, true);
            JsonObject data = new JsonObject();
            data.addProperty("passed", true);
            return ok(data);
        }
        return error(400, "challenge_failed", "验证未通过");
    }

    /** The fallback of a challenge: the web page to pass it on. */
    private static StubServer.Reply riskDegrade(StubServer.Request r) {
        String riskTicket = r.query.getOrDefault("risk_ticket", "");
        if (!RISK_TICKETS.containsKey(riskTicket)) return error(404, "unknown_risk_ticket", "风控单号无效");
        JsonObject data = new JsonObject();
        data.addProperty("challengeUrl", challengePage(r, riskTicket));
        return ok(data);
    }

    /** The brands of an organisation; an unknown one has none. */
    private static StubServer.Reply orgBrands(StubServer.Request r) {
        JsonArray brands = ORG_BRANDS.get(r.query.getOrDefault("org_id", ""));
        JsonObject data = new JsonObject();
        data.add("biz_saas_names", brands == null ? new JsonArray() : brands.deepCopy());
        return ok(data);
    }

    /** A sign-up under a brand of the data file opens a pending certification for the session's phone. */
    private static StubServer.Reply signUpApply(StubServer.Request r, Session s) {
        JsonObject body = body(r);
        String brandId = string(body, "biz_saas_id");
        String brandName = null;
        for (JsonArray brands : ORG_BRANDS.values()) {
            for (JsonElement b : brands) {
                if (string(b.getAsJsonObject(), "biz_saas_id").equals(brandId)) brandName = string(b.getAsJsonObject(), "biz_saas_name");
            }
        }
        if (brandName == null) return error(400, "invalid_biz_saas", "上级品牌不存在");
        JsonObject cert = new JsonObject();
        cert.addProperty("name", string(body, "user_name"));
        cert.addProperty("biz_saas_id", brandId);
        cert.addProperty("biz_saas_name", brandName);
        cert.addProperty("status", "pending");
        CERTS.put(s.mobile, cert);
        return ok(cert);
    }

    /**
     * Recognises the ID card photos of the session's phone: both sides must be pictures, and the card read is the one
     * the data file holds for the phone ("idcard"). A phone certified already, or whose card was submitted before, is
     * refused with the service's error code. The card read opens the phone's certification (status idcard_uploaded).
     */
    private static StubServer.Reply uploadIdCard(StubServer.Request r, Session s) {
        JsonObject body = body(r);
        byte[] info = picture(string(body, "info_page"));
        byte[] emblem = picture(string(body, "emblem_page"));
        JsonObject cert = CERTS.get(s.mobile);
        if (cert != null && "passed".equals(string(cert, "status"))) {
            return refuse("already_passed_certification", "您已通过实名认证，无需重复提交");
        }
        if (cert != null && "idcard_submitted".equals(string(cert, "status"))) {
            return refuse("idcard_submitted", "身份证信息已提交，请继续完成人脸认证");
        }
        JsonObject card = account(s.mobile).getAsJsonObject("idcard");
        if (info == null || emblem == null || card == null) {
            return refuse("idcard_unrecognized", "未能识别身份证，请重新拍摄");
        }
        String host = r.header("Host");
        String base = "http://" + (host == null ? "127.0.0.1" : host) + "/api/v1/cert/idcard/";
        String infoName = s.mobile + "-info-" + UUID.randomUUID() + ".jpg";
        String emblemName = s.mobile + "-emblem-" + UUID.randomUUID() + ".jpg";
        AVATARS.put(infoName, info);
        AVATARS.put(emblemName, emblem);
        JsonObject read = card.deepCopy();
        read.addProperty("idcard_info_page", base + infoName);
        read.addProperty("idcard_emblem_page", base + emblemName);
        read.addProperty("status", "idcard_uploaded");
        CERTS.put(s.mobile, read);
        return ok(read);
    }

    /**
     * Confirms the card read for the session's phone: the number must be the one read, a name given replaces the one
     * read. The certification then waits for the face check (status idcard_submitted).
     */
    private static StubServer.Reply confirmIdCard(StubServer.Request r, Session s) {
        JsonObject body = body(r);
        JsonObject cert = CERTS.get(s.mobile);
        if (cert == null || !"idcard_uploaded".equals(string(cert, "status"))) {
            return refuse("idcard_not_uploaded", "请先上传身份证");
        }
        if (!string(cert, "id_number").equals(string(body, "id_number"))) {
            return refuse("idcard_mismatch", "身份证号与识别结果不一致");
        }
        if (!string(body, "name").isEmpty()) cert.addProperty("name", string(body, "name"));
        cert.addProperty("status", "idcard_submitted");
        return ok(cert);
    }

    /** The Base64 text's bytes when they are a JPEG or PNG picture, else null. */
    private static byte[] picture(String base64) {
        byte[] b;
        try {
            b = Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        boolean jpeg = b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8;
        boolean png = b.length > 8 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        return jpeg || png ? b : null;
    }

    /** A refusal whose code is the service's error name (as the certification pages read it). */
    private static StubServer.Reply refuse(String error, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", error);
        reply.addProperty("message", message);
        return StubServer.Reply.json(GSON.toJson(reply));
    }

    /** Confirms the pending certification of the session's phone. */
    private static StubServer.Reply signUpConfirm(StubServer.Request r, Session s) {
        JsonObject cert = CERTS.get(s.mobile);
        if (cert == null || !"pending".equals(string(cert, "status"))) return error(400, "no_pending_cert", "没有待确认的认证");
        cert.addProperty("status", "confirmed");
        return ok(cert);
    }

    /** Applies one account of the session's phone under a node of the data file; the application waits for review. */
    private static StubServer.Reply multiApply(StubServer.Request r, Session s) {
        JsonObject body = body(r);
        String nodeId = string(body, "node_id");
        String nodeName = null;
        for (JsonArray brands : ORG_BRANDS.values()) {
            for (JsonElement b : brands) {
                if (string(b.getAsJsonObject(), "biz_saas_id").equals(nodeId)) nodeName = string(b.getAsJsonObject(), "biz_saas_name");
            }
        }
        if (nodeName == null) return error(400, "invalid_node", "网点不存在");
        JsonObject apply = new JsonObject();
        apply.addProperty("emp_num", string(body, "emp_num"));
        apply.addProperty("node_id", nodeId);
        apply.addProperty("node_code", string(body, "node_code"));
        apply.addProperty("node_name", nodeName);
        apply.addProperty("status", "pending");
        MULTI_APPLIES.put(s.mobile, apply);
        return ok(apply);
    }

    /** The application the phone's multi-account confirm made, or null. */
    public static JsonObject multiApplyOf(String mobile) {
        return MULTI_APPLIES.get(mobile);
    }

    /** Forgets the certification of the phone (a test starting from an uncertified user). */
    public static void forgetCert(String mobile) {
        CERTS.remove(mobile);
    }

    /** The certification a sign-up opened for the phone, or null. */
    public static JsonObject certOf(String mobile) {
        return CERTS.get(mobile);
    }

    private static String challengePage(StubServer.Request r, String ticket) {
        String host = r.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host) + "/risk/page?risk_ticket=" + ticket;
    }

    private static StubServer.Reply profile(StubServer.Request r) throws Exception {
        return withSession(r, s -> {
            String userId = r.query.getOrDefault("user_id", "");
            String mobile = null;
            for (JsonObject account : ACCOUNTS.values()) {
                for (JsonElement u : account.getAsJsonArray("users")) {
                    if (userId.equals(string(u.getAsJsonObject(), "user_id"))) mobile = string(account, "mobile");
                }
            }
            JsonObject user = mobile == null ? null : user(mobile, userId);
            if (user == null) return error(404, "user_not_found", "用户不存在");
            JsonObject info = new JsonObject();
            info.addProperty("userId", userId);
            info.addProperty("nickname", string(user, "nickname"));
            info.addProperty("jobNumber", string(user, "jobNumber"));
            info.addProperty("avatar", string(user, "avatar"));
            info.addProperty("showStation", false);
            return ok(info);
        });
    }

    /** Keeps the picture (Base64 "image") as the session user's new avatar; answers its address. */
    private static StubServer.Reply uploadAvatar(StubServer.Request r, Session s) {
        JsonObject user = s.userId == null ? null : user(s.mobile, s.userId);
        if (user == null) return error(404, "user_not_found", "用户不存在");
        byte[] image;
        try {
            image = Base64.getDecoder().decode(string(body(r), "image"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) return error(400, "invalid_image", "图片不能为空");
        String name = s.userId + "-" + UUID.randomUUID() + ".png";
        AVATARS.put(name, image);
        String host = r.header("Host");
        String url = "http://" + (host == null ? "127.0.0.1" : host) + "/api/v1/user/avatar/" + name;
        user.addProperty("avatar", url);
        return ok(new JsonPrimitive(url));
    }

    private static StubServer.Reply avatarFile(StubServer.Request r) {
        byte[] image = AVATARS.get(r.path.substring("/api/v1/user/avatar/".length()));
        return image == null ? StubServer.Reply.status(404, "{\"code\":404,\"message\":\"no such avatar\"}")
                : new StubServer.Reply(200, "image/png", image);
    }

    private static StubServer.Reply zidConfig(StubServer.Request r) {
        String zid = r.header("x-zid");
        JsonObject data = new JsonObject();
        data.addProperty("zid", zid == null ? "" : zid);
        data.add("box_token_requests", new JsonArray());
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("config_id", r.header("ZConfig-ID"));
        reply.add("data", data);
        return StubServer.Reply.json(GSON.toJson(reply));
    }

    private interface SessionRoute {
        StubServer.Reply handle(Session session) throws Exception;
    }

    /** The user id of the request's (unexpired) access token, or null. */
    /** The full name of the user with this id in the accounts file; "" when there is none. */
    static String fullNameOf(String userId) {
        for (JsonObject account : ACCOUNTS.values()) {
            for (JsonElement e : account.getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                if (user.has("user_id") && user.get("user_id").getAsString().equals(userId)) return string(user, "fullName");
            }
        }
        return "";
    }

    static String userIdOf(StubServer.Request r) {
        String token = r.header("X-Access-Token");
        Session session = token == null ? null : ACCESS.get(token);
        return session == null || session.expiresAt < System.currentTimeMillis() ? null : session.userId;
    }

    /** Runs a route for the session of the request's access token; others get 401 invalid_access_token. */
    private static StubServer.Reply withSession(StubServer.Request r, SessionRoute route) throws Exception {
        String token = r.header("X-Access-Token");
        Session session = token == null ? null : ACCESS.get(token);
        if (session == null || session.expiresAt < System.currentTimeMillis()) {
            return error(401, "invalid_access_token", "登录已过期");
        }
        return route.handle(session);
    }

    private static JsonObject issue(String mobile, String userId) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        Session session = new Session(mobile, userId, System.currentTimeMillis() + EXPIRES_IN * 1000);
        ACCESS.put(access, session);
        REFRESH.put(refresh, session);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("refresh_token", refresh);
        token.addProperty("openid", "open-" + (userId == null ? mobile : userId));
        token.addProperty("scope", "base");
        token.addProperty("expires_in", EXPIRES_IN);
        return token;
    }

    private static JsonObject account(String mobile) {
        return ACCOUNTS.get(mobile);
    }

    private static JsonObject user(String mobile, String userId) {
        JsonObject account = ACCOUNTS.get(mobile);
        if (account == null) return null;
        for (JsonElement u : account.getAsJsonArray("users")) {
            if (string(u.getAsJsonObject(), "user_id").equals(userId)) return u.getAsJsonObject();
        }
        return null;
    }

    /** The user list entry of the login reply. */
    private static JsonObject tenantUser(JsonObject user) {
        JsonObject entry = new JsonObject();
        for (String key : new String[]{"user_id", "zid", "nickname", "avatar", "company_name", "nodeName", "deptName", "status"}) {
            if (user.has(key)) entry.add(key, user.get(key));
        }
        entry.add("isZt", user.get("isZt"));
        entry.add("needRegZtAccount", user.get("needRegZtAccount"));
        return entry;
    }

    /** The tenants of the signed-in phone: every user with its tenant, the phone's first user as the master tenant. */
    private static JsonObject userTenants(Session s) {
        JsonArray users = account(s.mobile).getAsJsonArray("users");
        JsonObject first = users.get(0).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("masterTenant", string(first, "tenantCode"));
        data.addProperty("masterTenantUserId", string(first, "user_id"));
        JsonArray list = new JsonArray();
        for (JsonElement u : users) {
            JsonObject entry = tenantUser(u.getAsJsonObject());
            entry.add("tenantCode", u.getAsJsonObject().get("tenantCode"));
            list.add(entry);
        }
        data.add("list", list);
        return data;
    }

    /** The signed-in user entry (the session's account, or the phone's first one). */
    private static JsonObject userEntry(Session s) {
        JsonObject account = ACCOUNTS.get(s.mobile);
        JsonObject user = s.userId == null ? account.getAsJsonArray("users").get(0).getAsJsonObject() : user(s.mobile, s.userId);
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", string(user, "user_id"));
        entry.addProperty("mobile", s.mobile);
        JsonObject cert = CERTS.get(s.mobile);
        entry.addProperty("certified", cert != null && "passed".equals(string(cert, "status")));
        for (String key : new String[]{"userName", "userCode", "fullName", "nickname", "avatar", "email", "nodeName",
                "deptName", "position", "city", "empNo", "tenantCode", "jobNumber"}) {
            if (user.has(key)) entry.add(key, user.get(key));
        }
        return entry;
    }

    private static JsonObject body(StubServer.Request r) {
        String text = r.text();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The employee record of each of the phone's users (EmpInfoBean fields). */
    private static JsonArray empInfos(Session s) {
        JsonArray list = new JsonArray();
        for (JsonElement e : account(s.mobile).getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject emp = new JsonObject();
            emp.addProperty("emp_num", string(u, "empNo"));
            emp.addProperty("name", string(u, "fullName"));
            emp.addProperty("status", string(u, "status"));
            emp.addProperty("org_name", string(u, "nodeName"));
            emp.addProperty("position_name", string(u, "position"));
            emp.addProperty("mobile", s.mobile);
            emp.addProperty("source", 1);
            list.add(emp);
        }
        return list;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static StubServer.Reply ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("data", data);
        return StubServer.Reply.json(GSON.toJson(reply));
    }

    private static StubServer.Reply error(int code, String error, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("error", error);
        reply.addProperty("message", message);
        return StubServer.Reply.json(GSON.toJson(reply));
    }
}
