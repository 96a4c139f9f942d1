package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Routes of the stub server for the chat, workbench, attendance and cloud servers: the cloud drive (files, shared
 * spaces, face re-auth, online-doc import), the app centre (badges, group apps) and the file server the attendance
 * pages upload to. In-memory state; what is sent is kept and comes back in lists and downloads.
 */
public final class ChatRoutes {

    /** A stored file of the cloud drive or the upload server. */
    static final class StoredFile {
        final long id;
        String name;
        final long parentId;
        final String type;
        final String contentType;
        final byte[] bytes;
        final long created;
        long updated;
        /** The kind of space the file is in (MY_SPACE, GROUP_SPACE, SHARED_SPACE, USE_SPACE). */
        String space = "MY_SPACE";

        StoredFile(long id, String name, long parentId, String type, String contentType, byte[] bytes) {
            this.id = id;
            this.name = name;
            this.parentId = parentId;
            this.type = type;
            this.contentType = contentType;
            this.bytes = bytes;
            this.created = System.currentTimeMillis() / 1000;
            this.updated = created;
        }

        JSONObject json() throws Exception {
            return new JSONObject().put("id", id).put("name", name).put("parent_id", String.valueOf(parentId))
                    .put("type", type).put("content_type", contentType).put("size", bytes.length)
                    .put("created_time", created).put("updated_time", updated).put("state", "Normal");
        }
    }

    private static final AtomicLong ids = new AtomicLong(1000);

    /** Cloud drive: files and folders by id. */
    static final Map<Long, StoredFile> files = new ConcurrentHashMap<>();
    /** Shared spaces: id -> name. */
    static final Map<Long, String> sharedSpaces = new ConcurrentHashMap<>();
    /** Face re-auth pushes received (resource ids or empty). */
    static final List<String> facePushes = new CopyOnWriteArrayList<>();
    /** Whether secured files need a new face check. */
    static volatile boolean faceOauthNeeded = true;
    /** App centre badges and group apps (JSON objects as the server keeps them). */
    static final List<JSONObject> badges = new CopyOnWriteArrayList<>();
    static final List<JSONObject> groupApps = new CopyOnWriteArrayList<>();
    /** Upload server: issued tokens and the files stored under their names. */
    static final List<String> uploadTokens = new CopyOnWriteArrayList<>();
    static final Map<String, StoredFile> uploads = new ConcurrentHashMap<>();
    /** Attendance work reminders by id (JSON objects as the server keeps them). */
    static final Map<Integer, JSONObject> reminders = new ConcurrentHashMap<>();
    /** Attendance: the office access points (BSSIDs) a punch counts on, and each user's punches (punchTime, device). */
    public static final java.util.Set<String> officeAccessPoints = ConcurrentHashMap.newKeySet();
    public static final Map<String, List<JSONObject>> punches = new ConcurrentHashMap<>();
    /** Shared-space roles: role id -> member user ids, in the order they joined. */
    public static final Map<String, Set<String>> roleMembers = new ConcurrentHashMap<>();
    /** Quick-visit shortcuts: shortcut id -> file id. */
    static final Map<Long, Long> shortcuts = new ConcurrentHashMap<>();
    /** Subscription messages by message id (JSON objects as the notice service sends them) and the issued page keys. */
    static final Map<String, JSONObject> notices = new ConcurrentHashMap<>();
    public static final List<String> noticeKeys = new CopyOnWriteArrayList<>();
    /** The issued user keys: key -> user id. */
    public static final Map<String, String> userKeys = new ConcurrentHashMap<>();
    /** Group spaces by group id: the group (name, team_type), its members and managers, sec_level, last change. */
    public static final Map<String, JSONObject> groupSpaces = new ConcurrentHashMap<>();
    /** Schedules (meetings) by id: title, start and end (ms), members (userId -> name). */
    static final Map<String, JSONObject> schedules = new ConcurrentHashMap<>();
    /** Calendar sharing by owner user id: the users shared with (authBoxId, licenseeBoxId, status). */
    static final Map<String, List<JSONObject>> sharePermissions = new ConcurrentHashMap<>();
    /** Call history by user id (records with id, name, callType, callerType, startTime, users). */
    static final Map<String, List<JSONObject>> callRecords = new ConcurrentHashMap<>();
    /** Nodes (网点) the contact search finds: id, name, code, parents [{id, name}]. */
    static final List<JSONObject> nodes = new CopyOnWriteArrayList<>();
    /** The groups anyone may join (open groups), by group id. */
    static final Set<String> openTeams = ConcurrentHashMap.newKeySet();

    /** Registers a node (a JSON object text with id, name, code, parents). */
    public static void putNode(String json) throws Exception {
        nodes.add(new JSONObject(json));
    }

    /** Marks a group as open: found by the open-group search, joined by anyone. */
    public static void openTeam(String teamId) {
        openTeams.add(teamId);
    }

    /** The quota of a user's cloud space. */
    static final long SPACE_TOTAL = 10L * 1024 * 1024 * 1024;

    private ChatRoutes() {
    }

    static void install(StubServer server) {
        installMessageSearch(server);
        installContactSearch(server);
        // ---- cloud drive ----
        server.route("POST", "/file/upload", r -> {
            Map<String, Part> parts = Multipart.parse(r);
            Part file = parts.get("file");
            if (file == null) return fail("没有文件");
            String parent = text(parts.get("parent_id"), "0");
            StoredFile f = new StoredFile(ids.incrementAndGet(), file.filename, Long.parseLong(parent), "File",
                    file.contentType, file.bytes);
            f.space = text(parts.get("space_type"), "MY_SPACE");
            files.put(f.id, f);
            return ok(f.json());
        });
        server.route("POST", "/file/folder", r -> {
            JSONObject body = params(r);
            String name = body.optString("name");
            if (name.isEmpty()) return fail("名称不能为空");
            for (StoredFile same : files.values()) {
                if (same.parentId == body.optLong("parent_id", 0) && same.name.equals(name)) return fail("已存在同名文件夹");
            }
            StoredFile f = new StoredFile(ids.incrementAndGet(), name, body.optLong("parent_id", 0), "Folder", "", new byte[0]);
            files.put(f.id, f);
            return ok(f.json());
        });
        server.route("GET", "/file/list", r -> {
            long parent = Long.parseLong(r.query.getOrDefault("parent_id", "0"));
            String space = r.query.get("space_type");
            // the files of a group space (its id as parent) only for the group's members
            for (JSONObject group : groupSpaces.values()) {
                if (group.getLong("id") == parent && !holds(group.getJSONArray("members"), r.header("x-im-userId"))) return fail("无权访问该群空间");
            }
            JSONArray records = new JSONArray();
            for (StoredFile f : files.values()) {
                if (f.parentId == parent && (space == null || space.isEmpty() || space.equals(f.space))) records.put(f.json());
            }
            return ok(new JSONObject().put("records", records).put("total", records.length()));
        });
        server.route("GET", "/file/recent", r -> {
            List<StoredFile> recent = new ArrayList<>();
            for (StoredFile f : files.values()) if (!"Folder".equals(f.type)) recent.add(f);
            recent.sort((a, b) -> Long.compare(b.updated, a.updated) != 0 ? Long.compare(b.updated, a.updated) : Long.compare(b.id, a.id));
            JSONArray records = new JSONArray();
            for (StoredFile f : recent.subList(0, Math.min(20, recent.size()))) records.put(f.json());
            return ok(new JSONObject().put("records", records).put("total", records.length()));
        });
        server.route("GET", "/file/shortcut", r -> {
            JSONArray records = new JSONArray();
            for (Map.Entry<Long, Long> s : shortcuts.entrySet()) {
                StoredFile f = files.get(s.getValue());
                records.put(new JSONObject().put("id", String.valueOf(s.getKey())).put("isStop", f == null)
                        .put("resource", f == null ? JSONObject.NULL : f.json()));
            }
            return ok(new JSONObject().put("records", records).put("total", records.length()));
        });
        server.route("POST", "/file/shortcut", r -> {
            long resource = params(r).optLong("resource_id", 0);
            if (!files.containsKey(resource)) return fail("文件不存在");
            long id = ids.incrementAndGet();
            shortcuts.put(id, resource);
            return ok(new JSONObject().put("id", String.valueOf(id)));
        });
        server.route("GET", "/space/info", r -> {
            long used = 0;
            for (StoredFile f : files.values()) used += f.bytes.length;
            return ok(new JSONObject().put("used", used).put("total", SPACE_TOTAL));
        });
        server.route("GET", "/file/download-url", r -> {
            // the file's id as "id" (cloud pages) or "resourceId" (previews of message files)
            StoredFile f = files.get(Long.parseLong(r.query.getOrDefault("id", r.query.getOrDefault("resourceId", "0"))));
            if (f == null) return fail("文件不存在");
            return ok(new JSONObject().put("url", server.baseUrl() + "file/content/" + f.id));
        });
        server.route("GET", "/file/content/", r -> {
            StoredFile f = files.get(Long.parseLong(r.path.substring("/file/content/".length())));
            if (f == null) return StubServer.Reply.status(404, "{\"status\":false,\"message\":\"文件不存在\"}");
            return new StubServer.Reply(200, f.contentType.isEmpty() ? "application/octet-stream" : f.contentType, f.bytes);
        });
        server.route("PUT", "/file/", r -> {
            StoredFile f = files.get(Long.parseLong(r.path.substring("/file/".length())));
            if (f == null) return fail("文件不存在");
            String name = params(r).optString("name");
            if (name.isEmpty()) return fail("名称不能为空");
            f.name = name;
            f.updated = System.currentTimeMillis() / 1000;
            return ok(f.json());
        });
        server.route("DELETE", "/file/", r -> {
            StoredFile f = files.remove(Long.parseLong(r.path.substring("/file/".length())));
            return f == null ? fail("文件不存在") : ok(new JSONObject());
        });
        // members of a shared-space role: list, add, remove (ids as user_ids)
        server.route("GET", "/shared/role/", r -> {
            String role = r.path.substring("/shared/role/".length()).replace("/members", "");
            JSONArray list = new JSONArray();
            for (String id : roleMembers.getOrDefault(role, java.util.Collections.emptySet())) {
                list.put(new JSONObject().put("id", id).put("nickname", SsoRoutes.fullNameOf(id)).put("avatar", ""));
            }
            return ok(list);
        });
        server.route("POST", "/shared/role/", r -> {
            String rest = r.path.substring("/shared/role/".length());
            boolean remove = rest.endsWith("/members/remove");
            String role = rest.replace("/members/remove", "").replace("/members", "");
            JSONArray ids = params(r).optJSONArray("user_ids");
            if (ids == null || ids.length() == 0) return fail("请选择成员");
            Set<String> members = roleMembers.computeIfAbsent(role, k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>()));
            for (int i = 0; i < ids.length(); i++) {
                if (remove) members.remove(ids.getString(i)); else members.add(ids.getString(i));
            }
            return ok(new JSONObject());
        });
        // shared spaces: list, create (POST shared), rename (PUT shared/<id>), delete, quit
        server.route("GET", "/shared", r -> {
            JSONArray records = new JSONArray();
            for (Map.Entry<Long, String> e : sharedSpaces.entrySet()) {
                records.put(new JSONObject().put("resource", new JSONObject().put("id", e.getKey())
                        .put("name", e.getValue()).put("type", "Folder")));
            }
            return ok(new JSONObject().put("records", records).put("total", records.length()));
        });
        server.route("POST", "/shared", r -> {
            if (r.path.startsWith("/shared/quit/")) {
                Long id = Long.parseLong(r.path.substring("/shared/quit/".length()));
                return sharedSpaces.remove(id) == null ? fail("空间不存在") : ok(new JSONObject());
            }
            String name = params(r).optString("name");
            if (name.isEmpty()) return fail("名称不能为空");
            long id = ids.incrementAndGet();
            sharedSpaces.put(id, name);
            return ok(new JSONObject().put("id", id).put("name", name));
        });
        server.route("PUT", "/shared/", r -> {
            long id = Long.parseLong(r.path.substring("/shared/".length()));
            String name = params(r).optString("name");
            if (!sharedSpaces.containsKey(id)) return fail("空间不存在");
            if (name.isEmpty()) return fail("名称不能为空");
            sharedSpaces.put(id, name);
            return ok(new JSONObject().put("id", id).put("name", name));
        });
        server.route("DELETE", "/shared/", r -> {
            long id = Long.parseLong(r.path.substring("/shared/".length()));
            return sharedSpaces.remove(id) == null ? fail("空间不存在") : ok(new JSONObject());
        });
        // a cloud folder a chat links to, as its file bean (read as given; doc_url: no online document)
        server.route("GET", "/api/v1/cloud/folder/", r -> {
            StoredFile f = files.get(Long.parseLong(r.path.substring("/api/v1/cloud/folder/".length())));
            if (f == null || !"Folder".equals(f.type)) return StubServer.Reply.status(404, "{\"message\":\"文件夹不存在\"}");
            return StubServer.Reply.json(f.json().put("doc_url", "").toString());
        });
        // face re-auth: the answer is URL-encoded JSON text
        server.route("GET", "/sec-resource/face-oauth", r -> {
            String json = new JSONObject().put("need_oauth", faceOauthNeeded).toString();
            return ok(URLEncoder.encode(json, "UTF-8"));
        });
        server.route("POST", "/sec-resource/face-oauth/push", r -> {
            facePushes.add(params(r).optString("resourceId"));
            return ok(new JSONObject());
        });
        // online document import of a cloud file sent in a chat
        server.route("*", "/chat/docs/import", r -> {
            JSONObject body = params(r);
            String resourceId = body.optString("resourceId");
            if (resourceId.isEmpty()) return fail("resourceId不能为空");
            if (body.optString("name").isEmpty()) return fail("文件名不能为空");
            return ok(new JSONObject().put("dentry", new JSONObject()
                    .put("url", server.baseUrl() + "docs/" + resourceId).put("name", body.optString("name"))));
        });

        // ---- app centre ----
        server.route("POST", "/appBadge/getBadge", r -> ok(new JSONArray(badges)));
        server.route("POST", "/app/group/infos", r -> {
            JSONArray wanted = params(r).optJSONArray("groupIds");
            JSONArray apps = new JSONArray();
            for (JSONObject app : groupApps) {
                for (int i = 0; wanted != null && i < wanted.length(); i++) {
                    if (wanted.optString(i).equals(app.optString("groupId"))) apps.put(app);
                }
            }
            return ok(apps);
        });

        // ---- subscription messages: the messages asked for (for a device with a push token), marking read ----
        server.route("POST", "/api/v1/notice/list", r -> notices(r, false));
        server.route("POST", "/api/v1/notice/read/list", r -> notices(r, true));
        server.route("GET", "/api/v1/notice/key", r -> {
            String key = UUID.randomUUID().toString().replace("-", "");
            noticeKeys.add(key);
            return new StubServer.Reply(200, "text/plain; charset=utf-8", key.getBytes(StandardCharsets.UTF_8));
        });

        // the signed-in user's key, which the personal pages a chat opens carry as key=
        server.route("GET", "/api/v1/user/key", r -> {
            String user = SsoRoutes.userIdOf(r);
            if (user == null) return StubServer.Reply.status(401, "{\"message\":\"登录已过期\"}");
            String key = UUID.randomUUID().toString().replace("-", "");
            userKeys.put(key, user);
            return new StubServer.Reply(200, "text/plain; charset=utf-8", key.getBytes(StandardCharsets.UTF_8));
        });

        // ---- schedules: which of the given users have a meeting in a time span ----
        server.route("POST", "/api/v1/schedule/meeting/conflict", r -> {
            JSONObject body = params(r);
            if (!body.has("start_time") || !body.has("end_time")) return StubServer.Reply.status(400, "{\"status\":false,\"message\":\"缺少会议时间\"}");
            long start = body.getLong("start_time");
            long end = body.getLong("end_time");
            JSONArray users = body.optJSONArray("user_ids");
            JSONArray names = new JSONArray();
            for (int i = 0; users != null && i < users.length(); i++) {
                for (JSONObject meeting : schedules.values()) {
                    if (meeting.getString("id").equals(body.optString("work_plan_id"))) continue;
                    JSONObject members = meeting.getJSONObject("members");
                    if (members.has(users.getString(i)) && meeting.getLong("start") < end && start < meeting.getLong("end")) {
                        names.put(members.getString(users.getString(i)));
                        break;
                    }
                }
            }
            return StubServer.Reply.json(names.toString());
        });

        installScheduleDetails(server);

        // ---- schedule sharing: the users a signed-in user shares the calendar with, and what they may do ----
        server.route("GET", "/api/v1/schedule/share/permissions", r -> {
            String owner = SsoRoutes.userIdOf(r);
            if (owner == null) return StubServer.Reply.status(401, "{\"message\":\"登录已过期\"}");
            return StubServer.Reply.json(new JSONArray(sharePermissions.computeIfAbsent(owner, k -> new CopyOnWriteArrayList<>())).toString());
        });
        server.route("POST", "/api/v1/schedule/share/permissions/remove", r -> {
            String owner = SsoRoutes.userIdOf(r);
            if (owner == null) return StubServer.Reply.status(401, "{\"message\":\"登录已过期\"}");
            List<String> ids = java.util.Arrays.asList(params(r).optString("auth_user_ids").split(","));
            sharePermissions.getOrDefault(owner, new CopyOnWriteArrayList<>()).removeIf(p -> ids.contains(p.optString("licenseeBoxId")));
            return new StubServer.Reply(200, "text/plain; charset=utf-8", "删除成功".getBytes(StandardCharsets.UTF_8));
        });
        server.route("POST", "/api/v1/schedule/share/permissions/status", r -> {
            String owner = SsoRoutes.userIdOf(r);
            if (owner == null) return StubServer.Reply.status(401, "{\"message\":\"登录已过期\"}");
            JSONObject body = params(r);
            JSONArray ids = body.getJSONArray("auth_user_ids");
            for (JSONObject p : sharePermissions.getOrDefault(owner, new CopyOnWriteArrayList<>())) {
                for (int i = 0; i < ids.length(); i++) {
                    if (ids.getString(i).equals(p.optString("authBoxId"))) p.put("status", body.getInt("new_status"));
                }
            }
            return new StubServer.Reply(200, "text/plain; charset=utf-8", "修改成功".getBytes(StandardCharsets.UTF_8));
        });

        // ---- group spaces: the cloud spaces of the groups the user (x-im-userId) is in; managers set the secure mode ----
        server.route("GET", "/group/space", r -> {
            String user = r.header("x-im-userId");
            JSONArray records = new JSONArray();
            for (JSONObject space : groupSpaces.values()) {
                if (!holds(space.getJSONArray("members"), user)) continue;
                boolean manage = holds(space.getJSONArray("managers"), user);
                records.put(new JSONObject().put("id", space.getLong("id")).put("name", space.getString("name")).put("type", "Folder")
                        .put("operator", space.optString("operator")).put("updated_time", space.getLong("updated_time"))
                        .put("sec_level", space.getInt("sec_level")).put("permissions", new JSONObject().put("sec_level_manage", manage))
                        .put("metadata", new JSONObject().put("id", space.getString("groupId")).put("nickname", space.getString("name"))
                                .put("avatar", "").put("team_type", space.getInt("team_type"))));
            }
            return ok(new JSONObject().put("records", records).put("total", records.length()));
        });
        server.route("POST", "/group/space/", r -> {
            String rest = r.path.substring("/group/space/".length());
            JSONObject space = groupSpaces.get(rest.replace("/sec-level", ""));
            if (space == null || !rest.endsWith("/sec-level")) return fail("群空间不存在");
            String user = r.header("x-im-userId");
            if (!holds(space.getJSONArray("managers"), user)) return fail("仅群管理员可设置");
            int level = params(r).optInt("sec_level", -1);
            if (level != 0 && level != 1) return fail("安全级别无效");
            space.put("sec_level", level).put("operator", SsoRoutes.fullNameOf(user)).put("updated_time", System.currentTimeMillis() / 1000);
            return ok(new JSONObject());
        });

        // ---- calendar menu: the signed-in user's own calendar (shown), then the calendars others share with them ----
        server.route("GET", "/api/v1/schedule/menu", r -> {
            String me = SsoRoutes.userIdOf(r);
            if (me == null) return StubServer.Reply.status(401, "{\"message\":\"登录已过期\"}");
            JSONArray menu = new JSONArray().put(new JSONObject().put("authBoxId", me).put("authName", SsoRoutes.fullNameOf(me))
                    .put("isSelfCalendar", true).put("checkedState", true).put("showMore", true).put("layoutType", 0));
            for (Map.Entry<String, List<JSONObject>> shares : sharePermissions.entrySet()) {
                if (shares.getKey().equals(me)) continue;
                for (JSONObject p : shares.getValue()) {
                    if (!me.equals(p.optString("licenseeBoxId"))) continue;
                    String name = SsoRoutes.fullNameOf(shares.getKey());
                    menu.put(new JSONObject().put("authBoxId", shares.getKey()).put("authName", name.isEmpty() ? shares.getKey() : name)
                            .put("isSelfCalendar", false).put("checkedState", false).put("showMore", true).put("layoutType", 0));
                    break;
                }
            }
            return StubServer.Reply.json(menu.toString());
        });

        // ---- call history of the signed-in user (records the call service writes), newest first ----
        server.route("GET", "/api/v1/video/history", r -> {
            String owner = SsoRoutes.userIdOf(r);
            if (owner == null) return StubServer.Reply.status(401, "{\"message\":\"登录已过期\"}");
            String type = r.query.get("call_type");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject record : callRecords.getOrDefault(owner, new CopyOnWriteArrayList<>())) {
                if (type == null || type.equals(record.optString("callType"))) list.add(record);
            }
            list.sort((a, b) -> Long.compare(b.optLong("startTime"), a.optLong("startTime")));
            return StubServer.Reply.json(new JSONArray(list).toString());
        });

        server.route("GET", "/api/v1/video/history/details", r -> {
            String owner = SsoRoutes.userIdOf(r);
            if (owner == null) return StubServer.Reply.status(401, "{\"message\":\"登录已过期\"}");
            List<JSONObject> mine = callRecords.getOrDefault(owner, new CopyOnWriteArrayList<>());
            JSONObject of = null;
            for (JSONObject record : mine) if (String.valueOf(record.optLong("id")).equals(r.query.get("id"))) of = record;
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject record : mine) {
                if (of != null && record.optString("callType").equals(of.optString("callType"))
                        && userIds(record).equals(userIds(of))) list.add(record);
            }
            list.sort((a, b) -> Long.compare(b.optLong("startTime"), a.optLong("startTime")));
            return StubServer.Reply.json(new JSONArray(list).toString());
        });
        server.route("POST", "/api/v1/video/history/delete", r -> {
            String owner = SsoRoutes.userIdOf(r);
            if (owner == null) return StubServer.Reply.status(401, "{\"message\":\"登录已过期\"}");
            String id = params(r).optString("id");
            callRecords.getOrDefault(owner, new CopyOnWriteArrayList<>()).removeIf(record -> String.valueOf(record.optLong("id")).equals(id));
            return new StubServer.Reply(200, "text/plain; charset=utf-8", "删除成功".getBytes(StandardCharsets.UTF_8));
        });

        // ---- file server of the attendance pages (token, then a signed multipart upload) ----
        // ---- attendance ----
        server.route("POST", "/api/v1/attendance/remind/common", r -> {
            JSONObject body = params(r);
            if (body.optString("weekDays").isEmpty()) return fail("请选择星期");
            if (!body.optString("time").matches("\\d{2}:\\d{2}")) return fail("时间格式不正确");
            int id = body.optInt("attendanceRemindCommonSettingId", 0);
            if (id != 0 && !reminders.containsKey(id)) return fail("提醒不存在");
            if (id == 0) id = (int) ids.incrementAndGet();
            reminders.put(id, new JSONObject().put("attendanceRemindCommonSettingId", id).put("enable", true)
                    .put("weekDays", body.optString("weekDays")).put("time", body.optString("time"))
                    .put("remark", body.optString("remark")));
            return ok(reminders.get(id));
        });
        server.route("GET", "/api/v1/attendance/remind/common", r -> ok(new JSONArray(reminders.values())));
        // The punch pages send the access point's MAC (and, punching, ",<time>") as Base64; a punch counts on an
        // office access point only.
        server.route("POST", "/api/v1/attendance/prepare", r -> {
            if (SsoRoutes.userIdOf(r) == null) return StubServer.Reply.status(401, "{\"message\":\"登录已过期\"}");
            String mac = wifiKey(params(r).optString("wifi_key")).split(",")[0];
            return StubServer.Reply.json(new JSONObject()
                    .put("locationResult", officeAccessPoints.contains(mac) ? "Normal" : "Outside").toString());
        });
        server.route("POST", "/api/v1/attendance/punch", r -> {
            String owner = SsoRoutes.userIdOf(r);
            if (owner == null) return StubServer.Reply.status(401, "{\"message\":\"登录已过期\"}");
            JSONObject body = params(r);
            String mac = wifiKey(body.optString("wifi_key")).split(",")[0];
            String answer = "当前不在考勤范围之内";
            if (officeAccessPoints.contains(mac)) {
                punches.computeIfAbsent(owner, k -> new CopyOnWriteArrayList<>()).add(new JSONObject()
                        .put("punchTime", body.optLong("time")).put("attendanceDevice", body.optString("wifi_name"))
                        .put("locationResult", "Normal"));
                answer = "OK";
            }
            return new StubServer.Reply(200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        });
        server.route("GET", "/api/v1/attendance/records", r -> {
            String owner = SsoRoutes.userIdOf(r);
            if (owner == null) return StubServer.Reply.status(401, "{\"message\":\"登录已过期\"}");
            String date = params(r).optString("date");
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
            List<JSONObject> list = new java.util.ArrayList<>();
            for (JSONObject punch : punches.getOrDefault(owner, new CopyOnWriteArrayList<>())) {
                if (day.format(new java.util.Date(punch.getLong("punchTime"))).equals(date)) list.add(punch);
            }
            list.sort(java.util.Comparator.comparingLong(p -> p.optLong("punchTime")));
            return StubServer.Reply.json(new JSONArray(list).toString());
        });
        server.route("*", "/getUploadST", r -> {
            String appId = params(r).optString("appid");
            if (appId.isEmpty()) return fail("appId不能为空");
            String token = UUID.randomUUID().toString();
            uploadTokens.add(token);
            return StubServer.Reply.json(new JSONObject().put("status", true).put("result", token).toString());
        });
        server.route("POST", "/UploadFile", r -> {
            Map<String, Part> parts = Multipart.parse(r);
            String token = text(parts.get("upload_token"), "");
            if (!uploadTokens.contains(token)) return fail("上传凭证无效");
            if (!sign(text(parts.get("timestamp"), ""), text(parts.get("nonce"), ""), token).equals(text(parts.get("signature"), ""))) {
                return fail("签名无效");
            }
            Part file = parts.get("uploadfile");
            if (file == null) return fail("没有文件");
            String name = UUID.randomUUID().toString().replace("-", "") + "." + text(parts.get("ext"), "bin");
            uploads.put(name, new StoredFile(ids.incrementAndGet(), name, 0, "File", file.contentType, file.bytes));
            return StubServer.Reply.json(new JSONObject().put("status", true).put("result", new JSONObject()
                    .put("url", server.baseUrl() + "zfs/" + name).put("fileName", name)).toString());
        });
        server.route("GET", "/zfs/", r -> {
            StoredFile f = uploads.get(r.path.substring("/zfs/".length()));
            if (f == null) return StubServer.Reply.status(404, "{\"status\":false,\"message\":\"文件不存在\"}");
            return new StubServer.Reply(200, "application/octet-stream", f.bytes);
        });
    }

    /** A subscription publishes a message (as the publishers' side of the notice service would); it is unread. */
    public static JSONObject publishNotice(String id, String noticeId, String title, String content, String intentUrl)
            throws Exception {
        JSONObject notice = new JSONObject().put("id", id).put("noticeId", noticeId).put("title", title)
                .put("content", content).put("isRead", false).put("time", System.currentTimeMillis())
                .put("intentUrl", intentUrl);
        notices.put(id, notice);
        return notice;
    }

    /** The cloud space of a group (made with the group): its members and managers (user ids); returns the space's id. */
    public static long putGroupSpace(String groupId, String name, int teamType, List<String> members, List<String> managers)
            throws Exception {
        long id = ids.incrementAndGet();
        groupSpaces.put(groupId, new JSONObject().put("id", id).put("groupId", groupId).put("name", name)
                .put("team_type", teamType).put("members", new JSONArray(members)).put("managers", new JSONArray(managers))
                .put("sec_level", 0).put("operator", "").put("updated_time", System.currentTimeMillis() / 1000));
        return id;
    }

    private static boolean holds(JSONArray list, String value) {
        for (int i = 0; i < list.length(); i++) if (list.optString(i).equals(value)) return true;
        return false;
    }

    /** The secure mode (sec_level) of a group's space. */
    public static int groupSpaceSecLevel(String groupId) {
        return groupSpaces.get(groupId).optInt("sec_level");
    }

    /** The calendar of owner shared with licensee (as the add-user page would), at status 1; returns the share's id. */
    public static String sharePermission(String owner, String licensee) throws Exception {
        String id = "auth-" + ids.incrementAndGet();
        sharePermissions.computeIfAbsent(owner, k -> new CopyOnWriteArrayList<>())
                .add(new JSONObject().put("authBoxId", id).put("licenseeBoxId", licensee).put("status", 1));
        return id;
    }

    /** The status of a share, or null when it is gone. */
    public static Integer sharePermissionStatus(String owner, String authBoxId) {
        for (JSONObject p : sharePermissions.getOrDefault(owner, new CopyOnWriteArrayList<>())) {
            if (authBoxId.equals(p.optString("authBoxId"))) return p.optInt("status");
        }
        return null;
    }

    /** The user ids of a call record, sorted. */
    private static List<String> userIds(JSONObject record) throws Exception {
        List<String> list = new ArrayList<>();
        JSONArray users = record.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) list.add(users.getJSONObject(i).optString("id"));
        java.util.Collections.sort(list);
        return list;
    }

    /** Forgets the call history of owner (a test's start). */
    public static void clearCallRecords(String owner) {
        callRecords.remove(owner);
    }

    /** The call history records of owner still kept (ids). */
    public static List<Long> callRecordIds(String owner) {
        List<Long> list = new ArrayList<>();
        for (JSONObject record : callRecords.getOrDefault(owner, new CopyOnWriteArrayList<>())) list.add(record.optLong("id"));
        return list;
    }

    /**
     * A call or meeting the call service recorded for owner: callType AUDIO_CALL or AUDIO_MEETING, callerType 0 made,
     * 1 received, 2 meeting; users userId -> name. Returns the record's id.
     */
    public static long callRecord(String owner, String callType, String name, int callerType, long startTime,
                                  Map<String, String> users) throws Exception {
        long id = ids.incrementAndGet();
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> u : users.entrySet()) list.put(new JSONObject().put("id", u.getKey()).put("name", u.getValue()));
        callRecords.computeIfAbsent(owner, k -> new CopyOnWriteArrayList<>()).add(new JSONObject().put("id", id)
                .put("name", name).put("callType", callType).put("callerType", callerType).put("startTime", startTime)
                .put("users", list));
        return id;
    }

    /** A schedule (meeting) made elsewhere: its members (userId -> name) are busy from start to end (ms). */
    public static void putSchedule(String id, String title, long start, long end, Map<String, String> members) throws Exception {
        schedules.put(id, new JSONObject().put("id", id).put("title", title).put("start", start).put("end", end)
                .put("members", new JSONObject(members)));
    }

    /**
     * A schedule created by the caller (userId, name) for the members (userId -> name; the caller is added) from start
     * to end (ms), at place (or null); the caller has accepted it, the others have not answered. Returns its id.
     */
    public static String createSchedule(String callerId, String callerName, String title, long start, long end,
                                        String place, Map<String, String> members) throws Exception {
        String id = String.valueOf(ids.incrementAndGet());
        JSONObject all = new JSONObject().put(callerId, callerName);
        for (Map.Entry<String, String> m : members.entrySet()) all.put(m.getKey(), m.getValue());
        schedules.put(id, new JSONObject().put("id", id).put("title", title).put("start", start).put("end", end)
                .put("members", all).put("caller", callerId).put("place", place == null ? "" : place).put("status", 0)
                .put("teamId", "").put("answers", new JSONObject().put(callerId, ANSWER_ACCEPT)).put("signIns", new JSONArray()));
        return id;
    }

    /** The member userId answers the invitation to schedule id: accepted or refused. */
    public static void answerSchedule(String id, String userId, boolean accept) throws Exception {
        schedules.get(id).getJSONObject("answers").put(userId, accept ? ANSWER_ACCEPT : ANSWER_REFUSE);
    }

    /** The schedule as the server keeps it (status 1: cancelled; teamId: its meeting group). */
    public static JSONObject schedule(String id) {
        return schedules.get(id);
    }

    private static final String ANSWER_ACCEPT = "1";
    private static final String ANSWER_REFUSE = "2";

    /**
     * A schedule's details, its members' answers, inviting members, cancelling, its meeting group and sign-in. Only
     * its members see it; only its caller changes it.
     */
    private static void installScheduleDetails(StubServer server) {
        server.route("GET", "/api/v1/schedule/detail", r -> withSchedule(r, r.query.get("work_plan_id"), false, (user, s) -> {
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
            java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.CHINA);
            java.util.Date start = new java.util.Date(s.getLong("start")), end = new java.util.Date(s.getLong("end"));
            JSONObject members = s.getJSONObject("members");
            JSONArray users = new JSONArray();
            for (String id : members.keySet()) users.put(new JSONObject().put("userId", id).put("name", members.getString(id)).put("avatar", ""));
            String caller = s.optString("caller");
            return StubServer.Reply.json(new JSONObject().put("id", s.getString("id")).put("name", s.getString("title"))
                    .put("startDate", day.format(start)).put("startTime", time.format(start))
                    .put("endDate", day.format(end)).put("endTime", time.format(end))
                    .put("place", s.optString("place")).put("status", s.optInt("status"))
                    .put("teamId", s.optString("teamId")).put("callerUserId", caller)
                    .put("callerName", members.optString(caller)).put("callerAvater", "")
                    .put("selectedUserContainCaller", users).toString());
        }));
        server.route("GET", "/api/v1/schedule/answers", r -> withSchedule(r, r.query.get("work_plan_id"), false, (user, s) -> {
            JSONArray accept = new JSONArray(), refuse = new JSONArray(), none = new JSONArray();
            JSONObject members = s.getJSONObject("members"), answers = s.getJSONObject("answers");
            for (String id : members.keySet()) {
                String answer = answers.optString(id, "0");
                JSONObject dto = new JSONObject().put("workplanId", s.getString("id")).put("answerEmpZtId", id)
                        .put("answerEmpName", members.getString(id)).put("name", members.getString(id)).put("answerStatus", answer);
                (ANSWER_ACCEPT.equals(answer) ? accept : ANSWER_REFUSE.equals(answer) ? refuse : none).put(dto);
            }
            return StubServer.Reply.json(new JSONObject().put("acceptDatas", accept).put("refuseDatas", refuse)
                    .put("unAnsweredDatas", none).toString());
        }));
        server.route("POST", "/api/v1/schedule/members/add", r -> {
            JSONObject body = params(r);
            return withSchedule(r, body.optString("work_plan_id"), true, (user, s) -> {
                JSONArray add = body.optJSONArray("user_ids");
                for (int i = 0; add != null && i < add.length(); i++) {
                    String id = add.getString(i);
                    if (!s.getJSONObject("members").has(id)) s.getJSONObject("members").put(id, id);
                }
                return new StubServer.Reply(200, "text/plain; charset=utf-8", "邀请成功".getBytes(StandardCharsets.UTF_8));
            });
        });
        server.route("POST", "/api/v1/schedule/cancel", r -> withSchedule(r, params(r).optString("work_plan_id"), true, (user, s) -> {
            s.put("status", 1);
            return new StubServer.Reply(200, "text/plain; charset=utf-8", "已取消".getBytes(StandardCharsets.UTF_8));
        }));
        server.route("POST", "/api/v1/schedule/team", r -> withSchedule(r, params(r).optString("work_plan_id"), false, (user, s) -> {
            if (s.optString("teamId").isEmpty()) {
                s.put("teamId", ImRoutes.createTeam(s.getString("caller"), s.getString("title"), s.getJSONObject("members").keySet()));
            }
            return new StubServer.Reply(200, "text/plain; charset=utf-8", s.getString("teamId").getBytes(StandardCharsets.UTF_8));
        }));
        server.route("GET", "/api/v1/schedule/signin", r -> withSchedule(r, r.query.get("work_plan_id"), false,
                (user, s) -> StubServer.Reply.json(s.getJSONArray("signIns").toString())));
        server.route("POST", "/api/v1/schedule/signin", r -> withSchedule(r, params(r).optString("work_plan_id"), false, (user, s) -> {
            String name = s.getJSONObject("members").getString(user);
            JSONArray signIns = s.getJSONArray("signIns");
            for (int i = 0; i < signIns.length(); i++) {
                if (signIns.getString(i).equals(name)) return StubServer.Reply.status(400, "{\"message\":\"已签到\"}");
            }
            signIns.put(name);
            String at = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.CHINA).format(new java.util.Date());
            return new StubServer.Reply(200, "text/plain; charset=utf-8", at.getBytes(StandardCharsets.UTF_8));
        }));
    }

    private interface ScheduleAction {
        StubServer.Reply run(String user, JSONObject schedule) throws Exception;
    }

    /** Runs action on the schedule id for the signed-in user: 401 signed out, 404 unknown, 403 no member (or no caller when callerOnly). */
    private static StubServer.Reply withSchedule(StubServer.Request r, String id, boolean callerOnly, ScheduleAction action) throws Exception {
        String user = SsoRoutes.userIdOf(r);
        if (user == null) return StubServer.Reply.status(401, "{\"message\":\"登录已过期\"}");
        JSONObject s = id == null ? null : schedules.get(id);
        if (s == null) return StubServer.Reply.status(404, "{\"message\":\"日程不存在\"}");
        synchronized (s) {
            if (!s.getJSONObject("members").has(user) || (callerOnly && !user.equals(s.optString("caller")))) {
                return StubServer.Reply.status(403, "{\"message\":\"无权操作该日程\"}");
            }
            return action.run(user, s);
        }
    }

    /** Whether message {@code id} is marked read at the notice service. */
    public static boolean noticeRead(String id) {
        JSONObject notice = notices.get(id);
        return notice != null && notice.optBoolean("isRead");
    }

    /** The kept messages among the ids of the body (a JSON array), marked read first when read is set. */
    private static StubServer.Reply notices(StubServer.Request r, boolean read) throws Exception {
        if (r.query.getOrDefault("token", "").isEmpty()) {
            return StubServer.Reply.status(400, "{\"status\":false,\"message\":\"设备未注册推送\"}");
        }
        JSONArray ids = new JSONArray(r.text());
        JSONArray found = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject notice = notices.get(ids.optString(i));
            if (notice == null) continue;
            if (read) notice.put("isRead", true);
            found.put(notice);
        }
        return StubServer.Reply.json(found.toString());
    }

    /** JSON body, or the query and form fields when there is none. */
    private static JSONObject params(StubServer.Request r) throws Exception {
        String text = r.text().trim();
        if (text.startsWith("{")) return new JSONObject(text);
        JSONObject o = new JSONObject();
        for (Map.Entry<String, String> e : r.query.entrySet()) o.put(e.getKey(), e.getValue());
        String type = r.header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) o.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return o;
    }

    /** An upload's signature as the file server checks it: SHA-1 (hex) of timestamp, nonce and token, sorted. */
    private static String sign(String timestamp, String nonce, String token) throws Exception {
        String[] parts = {timestamp, nonce, token};
        java.util.Arrays.sort(parts);
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(String.join("", parts).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Chat-record search of the IM api (POST /message/search): the messages the
     * signed-in user sent or received whose content holds the keyword, filtered by senders ("a,b"), chats
     * ([{chatId, chatType}]) and time, newest first, by pages: {"messages":[...],"hasMore":...}.
     */
    private static void installMessageSearch(StubServer server) {
        StubServer.Route search = r -> {
            String user = r.header("x-im-userId");
            if (user == null || user.isEmpty()) return ImRoutes.fail("10004", "登录已失效，请重新登录");
            JSONObject body = r.text().isEmpty() ? new JSONObject() : new JSONObject(r.text());
            String keyword = body.optString("keyword", "");
            List<String> senders = new ArrayList<>();
            for (String id : body.optString("senderIds", "").split(",")) if (!id.isEmpty()) senders.add(id);
            List<String> chats = new ArrayList<>();
            JSONArray chatIds = body.optJSONArray("chatIds");
            for (int i = 0; chatIds != null && i < chatIds.length(); i++) chats.add(chatIds.getJSONObject(i).optString("chatId"));
            long begin = body.optLong("beginTime", 0), end = body.optLong("endTime", 0);
            List<com.google.gson.JsonObject> found = new ArrayList<>();
            for (com.google.gson.JsonObject m : ImRoutes.messages()) {
                String from = m.has("senderId") ? m.get("senderId").getAsString() : "";
                String to = m.has("receiverId") ? m.get("receiverId").getAsString() : "";
                String content = m.has("content") ? m.get("content").getAsString() : "";
                long time = m.get("sendTime").getAsLong();
                if (!user.equals(from) && !user.equals(to)) continue;
                if (keyword.isEmpty() || !content.contains(keyword)) continue;
                if (!senders.isEmpty() && !senders.contains(from)) continue;
                if (!chats.isEmpty() && !chats.contains(user.equals(from) ? to : from)) continue;
                if ((begin > 0 && time < begin) || (end > 0 && time > end)) continue;
                found.add(0, m);
            }
            int size = Math.max(1, body.optInt("pageSize", 20)), page = Math.max(1, body.optInt("pageNo", 1));
            com.google.gson.JsonArray messages = new com.google.gson.JsonArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) messages.add(found.get(i));
            com.google.gson.JsonObject data = new com.google.gson.JsonObject();
            data.add("messages", messages);
            data.addProperty("hasMore", found.size() > page * size);
            return ImRoutes.ok(data);
        };
        server.route("POST", "/message/search", search);
    }

    /**
     * Contact search of the IM api (POST /api/v1/search/{user,team,node,business}, JSON {keyword, page, pageSize[, open]}):
     * what the IM server knows whose texts hold the keyword, by pages: {"list":[...],"hasMore":...}; business answers
     * {"nodeRelatedUserQueryResult":[{id, name, avatar}]}, the users whose node name holds the keyword.
     */
    private static void installContactSearch(StubServer server) {
        server.route("POST", "/api/v1/search/user", r -> searchPage(r, (user, keyword, body) -> {
            List<JSONObject> found = new ArrayList<>();
            for (com.google.gson.JsonObject u : ImRoutes.users()) {
                JSONObject p = new JSONObject(u.toString());
                JSONArray parents = new JSONArray(p.optString("parent_dept", "[]").isEmpty() ? "[]" : p.optString("parent_dept", "[]"));
                StringBuilder texts = new StringBuilder();
                for (String key : new String[]{"true_name", "nickname", "duty", "email", "job_number", "node_name"}) texts.append(p.optString(key)).append('\n');
                for (int i = 0; i < parents.length(); i++) texts.append(parents.getJSONObject(i).optString("name")).append('\n');
                if (!texts.toString().contains(keyword)) continue;
                found.add(new JSONObject().put("id", p.optString("id")).put("name", p.optString("true_name"))
                        .put("avatar", p.optString("avatar")).put("duty", p.optString("duty")).put("email", p.optString("email"))
                        .put("job_number", p.optString("job_number")).put("node_name", p.optString("node_name"))
                        .put("status", p.optInt("status", 1)).put("parents", parents).put("type", 0));
            }
            return found;
        }));
        server.route("POST", "/api/v1/search/team", r -> searchPage(r, (user, keyword, body) -> {
            boolean open = body.optBoolean("open", false);
            List<JSONObject> found = new ArrayList<>();
            for (ImRoutes.Team team : ImRoutes.teams()) {
                boolean member = ImRoutes.members(team.id).contains(user);
                if (open ? !openTeams.contains(team.id) : !member) continue;
                if (team.name == null || !team.name.contains(keyword)) continue;
                found.add(new JSONObject().put("id", team.id).put("name", team.name).put("type", 1)
                        .put("access_type", openTeams.contains(team.id) ? "2" : "1").put("join_approval", team.validation ? "2" : "1"));
            }
            return found;
        }));
        server.route("POST", "/api/v1/search/node", r -> searchPage(r, (user, keyword, body) -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject node : nodes) {
                if (!(node.optString("name") + "\n" + node.optString("code")).contains(keyword)) continue;
                found.add(new JSONObject(node.toString()).put("type", 6));
            }
            return found;
        }));
        server.route("POST", "/api/v1/search/business", r -> {
            String user = r.header("x-im-userId");
            if (user == null || user.isEmpty()) return ImRoutes.fail("10004", "登录已失效，请重新登录");
            String keyword = r.text().isEmpty() ? "" : new JSONObject(r.text()).optString("keyword", "");
            JSONArray related = new JSONArray();
            for (com.google.gson.JsonObject u : ImRoutes.users()) {
                JSONObject p = new JSONObject(u.toString());
                if (keyword.isEmpty() || !p.optString("node_name").contains(keyword)) continue;
                related.put(new JSONObject().put("id", p.optString("id")).put("name", p.optString("true_name")).put("avatar", p.optString("avatar")));
            }
            return ok(new JSONObject().put("nodeRelatedUserQueryResult", related));
        });
    }

    interface SearchMatcher {
        List<JSONObject> find(String user, String keyword, JSONObject body) throws Exception;
    }

    /** Checks the IM login, finds the keyword's matches and answers the asked page of them. */
    private static StubServer.Reply searchPage(StubServer.Request r, SearchMatcher matcher) throws Exception {
        String user = r.header("x-im-userId");
        if (user == null || user.isEmpty()) return ImRoutes.fail("10004", "登录已失效，请重新登录");
        JSONObject body = r.text().isEmpty() ? new JSONObject() : new JSONObject(r.text());
        String keyword = body.optString("keyword", "");
        List<JSONObject> found = keyword.isEmpty() ? new ArrayList<>() : matcher.find(user, keyword, body);
        int size = Math.max(1, body.optInt("pageSize", 20)), page = Math.max(1, body.optInt("page", 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.put(found.get(i).put("highlight", new JSONObject().put("name", new JSONArray().put(keyword))));
        }
        return ok(new JSONObject().put("list", list).put("hasMore", found.size() > page * size));
    }

    private static StubServer.Reply ok(Object data) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("status", true).put("data", data).toString());
    }

    private static StubServer.Reply fail(String message) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("status", false).put("statusCode", "400")
                .put("message", message).toString());
    }

    /** The text of a punch page's Wi-Fi key (Base64); "" when it is none. */
    private static String wifiKey(String key) {
        try {
            return new String(java.util.Base64.getDecoder().decode(key), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String text(Part part, String otherwise) {
        return part == null ? otherwise : new String(part.bytes, StandardCharsets.UTF_8);
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String filename;
        String contentType = "";
        byte[] bytes;
    }

    /** Reads multipart/form-data bodies into their parts by name. */
    static final class Multipart {
        static Map<String, Part> parse(StubServer.Request r) {
            Map<String, Part> parts = new LinkedHashMap<>();
            String type = r.header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) return parts;
            byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            byte[] body = r.body;
            List<Integer> marks = new ArrayList<>();
            for (int i = indexOf(body, boundary, 0); i >= 0; i = indexOf(body, boundary, i + boundary.length)) marks.add(i);
            for (int m = 0; m + 1 < marks.size(); m++) {
                int start = marks.get(m) + boundary.length + 2;
                int end = marks.get(m + 1) - 2;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > end) continue;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                String name = null;
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition")) {
                        name = attribute(line, "name");
                        part.filename = attribute(line, "filename");
                    } else if (lower.startsWith("content-type")) {
                        part.contentType = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                part.bytes = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
                if (name != null) parts.put(name, part);
            }
            return parts;
        }

        private static String attribute(String line, String key) {
            int i = line.indexOf("; " + key + "=\"");
            if (i < 0) return null;
            int from = i + key.length() + 4;
            return line.substring(from, line.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
