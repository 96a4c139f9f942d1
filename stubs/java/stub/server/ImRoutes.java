package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Routes of the stub server for the IM server: groups (teams) with their members, in memory. The caller is the
 * x-im-userId header; a request without x-im-token is answered as an expired login (statusCode 10004). Replies use
 * the IM envelope {"status":true,"data":...} or {"status":false,"statusCode":...,"message":...}.
 */
public final class ImRoutes {

    private static final Gson GSON = new Gson();

    /** A group: id, name, type, creator, members in join order, whether joining needs approval. */
    static final class Team {
        final String id;
        String name;
        int type;
        final String creatorId;
        final Set<String> members = new LinkedHashSet<>();
        boolean validation;
        final List<String> applicants = new ArrayList<>();

        Team(String id, String name, int type, String creatorId) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.creatorId = creatorId;
        }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("groupId", id);
            o.addProperty("name", name);
            o.addProperty("groupType", type);
            o.addProperty("createId", creatorId);
            o.addProperty("numbers", members.size());
            o.addProperty("validation", validation);
            return o;
        }
    }

    private static final Map<String, Team> TEAMS = new LinkedHashMap<>();
    /** Users signed in on a PC client, and users whose PC client mutes the phone's pushes. */
    private static final Set<String> PC_ONLINE = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private static final Set<String> PC_MUTED = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private static final AtomicLong IDS = new AtomicLong(1000);
    /** Each user's custom emoji, newest first. */
    private static final Map<String, List<JsonObject>> EMOJIS = new LinkedHashMap<>();
    /** Files on the IM cloud disk by resource id. */
    private static final Map<String, byte[]> CLOUD_FILES = new LinkedHashMap<>();

    /** A file stored on the IM cloud disk (as an upload from another client would leave it); its resource id. */
    public static long putCloudFile(byte[] bytes) {
        long id = IDS.incrementAndGet();
        synchronized (CLOUD_FILES) {
            CLOUD_FILES.put(String.valueOf(id), bytes);
        }
        return id;
    }

    /** A named file stored on the IM cloud disk (as a chat's file message leaves it); its resource id. */
    public static long putCloudFile(String name, byte[] bytes) {
        long id = putCloudFile(bytes);
        synchronized (CLOUD_FILES) {
            FILE_NAMES.put(String.valueOf(id), name);
        }
        return id;
    }

    /** Cloud files saved in the online editor whose change nobody was told of yet: resource id -> editor's name. */
    private static final Map<String, String> EDITS = new LinkedHashMap<>();

    /** The online editor (an outside web editor) saved a change of the file, made by the named user. */
    public static void editCloudFile(long id, String editorName) {
        synchronized (EDITS) {
            EDITS.put(String.valueOf(id), editorName);
        }
    }

    /** The cloud disk's envelope {"code":...,"message":...,"data":...} ("SUCCESS" when it went well). */
    private static StubServer.Reply cloud(String code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return StubServer.Reply.json(o.toString());
    }

    /** A pending edit of the file, taken (told once): FILE_NEED_UPDATE with the notice's markdown message, else null. */
    private static StubServer.Reply takeEdit(String id) {
        String editor;
        synchronized (EDITS) {
            editor = EDITS.remove(id);
        }
        if (editor == null) return null;
        String name;
        synchronized (CLOUD_FILES) {
            name = FILE_NAMES.get(id);
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("title", "在线文档已更新");
        notice.addProperty("markdown", editor + " 编辑了文档《" + name + "》");
        return cloud("FILE_NEED_UPDATE", "文档有更新", notice);
    }

    /** Conversations' folders on the cloud disk: contact (or the two users of a single chat) -> resource id. */
    private static final Map<String, Long> FOLDERS = new LinkedHashMap<>();
    /** Names of the cloud files by resource id. */
    private static final Map<String, String> FILE_NAMES = new LinkedHashMap<>();
    /** Bytes per uploaded part. */
    private static final long PART_SIZE = 64 * 1024;

    /** An upload in progress: announced name, md5 and size; parts and their ETags by part number. */
    private static final class Upload {
        final String name;
        final String md5;
        final long size;
        final java.util.TreeMap<Integer, byte[]> parts = new java.util.TreeMap<>();
        final Map<Integer, String> etags = new LinkedHashMap<>();

        Upload(String name, String md5, long size) {
            this.name = name;
            this.md5 = md5;
            this.size = size;
        }
    }

    private static final Map<String, Upload> UPLOADS = new LinkedHashMap<>();

    /** A cloud file's information: id, name, size, md5, editable, preview. */
    private static JsonObject fileInfo(String id) throws Exception {
        byte[] bytes;
        String name;
        synchronized (CLOUD_FILES) {
            bytes = CLOUD_FILES.get(id);
            name = FILE_NAMES.get(id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(id));
        o.addProperty("name", name);
        o.addProperty("size", bytes.length);
        o.addProperty("md5", md5Hex(bytes));
        o.addProperty("editable", false);
        o.addProperty("preview", true);
        return o;
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String md5Hex(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** The bytes of a cloud file, or null. */
    public static byte[] cloudFile(long id) {
        synchronized (CLOUD_FILES) {
            return CLOUD_FILES.get(String.valueOf(id));
        }
    }

    private ImRoutes() {
    }

    static void install(StubServer server) {
        server.route("POST", "/api/v1/team/create_team", r -> withUser(r, (user, body) -> {
            String name = str(body, "name");
            int type = body.has("type") ? body.get("type").getAsInt() : 2;
            Team team = new Team(String.valueOf(IDS.incrementAndGet()), name, type, user);
            team.members.add(user);
            JsonElement member = body.get("member");
            // the app sends the member ids as a JSON text
            JsonArray ids = member == null ? new JsonArray()
                    : member.isJsonArray() ? member.getAsJsonArray() : JsonParser.parseString(member.getAsString()).getAsJsonArray();
            for (JsonElement id : ids) team.members.add(id.getAsString());
            synchronized (TEAMS) {
                TEAMS.put(team.id, team);
            }
            return ok(team.toJson());
        }));
        // a user's profile (keys as the app reads them); the mobile number is masked unless type=mobile asks for it.
        // The sign-in service has the same path without a userId: that request is left to it.
        server.route("GET", "/api/v1/user/info", r -> !r.query.containsKey("userId") ? null : withUser(r, (user, body) -> {
            JsonObject profile = USERS.get(String.valueOf(r.query.get("userId")));
            if (profile == null) return fail("40401", "用户不存在");
            JsonObject reply = profile.deepCopy();
            String mobile = str(profile, "mobile");
            if (mobile != null && mobile.length() > 7 && !"mobile".equals(r.query.get("type"))) {
                reply.addProperty("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
            }
            return ok(reply);
        }));
        server.route("GET", "/api/v1/team/get_team_patch", r -> withUser(r, (user, body) -> {
            Team team = team(r.query.get("team_id"));
            return team == null ? fail("40101", "该群不存在或者已被解散") : ok(team.toJson());
        }));
        server.route("GET", "/api/v1/team/get_all_member_id", r -> withUser(r, (user, body) -> {
            Team team = team(r.query.get("team_id"));
            return team == null ? fail("40101", "该群不存在或者已被解散") : ok(GSON.toJsonTree(new ArrayList<>(team.members)));
        }));
        server.route("POST", "/api/v1/team/join_team", r -> withUser(r, (user, body) -> {
            Team team = team(str(body, "team_id"));
            if (team == null) return fail("40101", "该群不存在或者已被解散");
            synchronized (team) {
                if (team.validation && !team.members.contains(user)) return fail("40106", "入群需要群主或管理员同意");
                team.members.add(user);
            }
            return ok(team.toJson());
        }));
        // group members as a server-sent event stream: one event with the whole list (with the names of the users the
        // server knows), then the stream ends
        server.route("GET", "/group/member/list", r -> withUser(r, (user, body) -> {
            Team team = team(r.query.get("groupId"));
            if (team == null) return event(fail("40101", "该群不存在或者已被解散"));
            JsonArray list = new JsonArray();
            synchronized (team) {
                for (String id : team.members) {
                    JsonObject m = new JsonObject();
                    m.addProperty("userId", id);
                    JsonObject profile = USERS.get(id);
                    if (profile != null && profile.has("true_name")) m.addProperty("trueName", profile.get("true_name").getAsString());
                    list.add(m);
                }
            }
            JsonObject page = new JsonObject();
            page.add("list", list);
            page.addProperty("pageTime", System.currentTimeMillis());
            return event(ok(page));
        }));
        // members added by a member (team_id, member as a JSON text, remark): in a group that needs approval, members
        // added by anyone but the creator wait as applicants, with the remark as their reason
        server.route("POST", "/api/v1/team/add_member", r -> withUser(r, (user, body) -> {
            Team team = team(str(body, "team_id"));
            if (team == null) return fail("40101", "该群不存在或者已被解散");
            JsonElement member = body.get("member");
            JsonArray ids = member == null ? new JsonArray()
                    : member.isJsonArray() ? member.getAsJsonArray() : JsonParser.parseString(member.getAsString()).getAsJsonArray();
            synchronized (team) {
                if (!team.members.contains(user)) return fail("40102", "你已不在该群中");
                boolean approval = team.validation && !user.equals(team.creatorId);
                for (JsonElement id : ids) {
                    if (approval) team.applicants.add(id.getAsString());
                    else team.members.add(id.getAsString());
                }
            }
            return ok(team.toJson());
        }));
        server.route("POST", "/api/v1/team/apply-join", r -> withUser(r, (user, body) -> {
            Team team = team(str(body, "team_id"));
            if (team == null) return fail("40101", "该群不存在或者已被解散");
            synchronized (team) {
                team.applicants.add(user);
            }
            return ok(null);
        }));
        server.route("POST", "/api/v1/team/quit_team", r -> withUser(r, (user, body) -> {
            Team team = team(str(body, "team_id"));
            if (team == null) return fail("40101", "该群不存在或者已被解散");
            synchronized (team) {
                team.members.remove(user);
            }
            return ok(null);
        }));
        server.route("GET", "/api/v1/app_manage/get_app_info", r -> withUser(r, (user, body) -> {
            JsonObject official = OFFICIALS.get(String.valueOf(r.query.get("app_id")));
            return official == null ? fail("40401", "服务号不存在") : ok(official);
        }));
        server.route("GET", "/api/v1/oauth/get_login_status", r -> withUser(r, (user, body) -> ok(pcStatus(user))));
        server.route("POST", "/api/v1/oauth/drop_login_user", r -> withUser(r, (user, body) -> {
            PC_ONLINE.remove(user);
            return ok(null);
        }));
        server.route("POST", "/mute/set", r -> withUser(r, (user, body) -> {
            PC_MUTED.add(user);
            return ok(null);
        }));
        server.route("POST", "/mute/cancel", r -> withUser(r, (user, body) -> {
            PC_MUTED.remove(user);
            return ok(null);
        }));
        server.route("POST", "/mute/get", r -> withUser(r, (user, body) -> ok(pcStatus(user))));
        // a message sent over the long connection (request cmd 1): the server gives it its id and time, keeps it, and
        // pushes it to the receiver (a single chat) or to the other members (a group), as
        // {"id","arriveTime","cmdCode","channel","requestObject"}; the sender's request is answered with {msgId, sendTime}
        ImSocketServer.handle(1, ImRoutes::sendMessage);
        // the sender recalls one of its messages (cmd 3, {chatId, msgId}): the message is kept as recalled (status -1)
        // and the reply is it, in the push envelope
        ImSocketServer.handle(3, ImRoutes::recallMessage);
        // everything up to msgId in a conversation is read (cmd 4, {chatId, msgId}): the user's read position there
        ImSocketServer.handle(4, (user, body) -> {
            READ_POSITIONS.put(user + "|" + str(body, "chatId"), body.get("msgId").getAsLong());
            return envelope(true, null, null, null);
        });
        // a vote form with the caller's choices marked and each option's count
        server.route("GET", "/form/get", r -> withUser(r, (user, body) -> {
            Long formId = longOrNull(r.query.get("formId"));
            VoteForm form = formId == null ? null : FORMS.get(formId);
            return form == null ? fail("40501", "表单不存在") : ok(form.toJson(user));
        }));
        // the caller's choices for a vote form: {formId, submitItems:[{formItemId, contents:[{formItemOptionId}]}]}
        server.route("POST", "/form/submit", r -> withUser(r, (user, body) -> {
            VoteForm form = body.has("formId") ? FORMS.get(body.get("formId").getAsLong()) : null;
            if (form == null) return fail("40501", "表单不存在");
            List<Long> chosen = new ArrayList<>();
            for (JsonElement item : body.getAsJsonArray("submitItems")) {
                JsonArray contents = item.getAsJsonObject().getAsJsonArray("contents");
                if (contents == null) continue;
                for (JsonElement c : contents) chosen.add(c.getAsJsonObject().get("formItemOptionId").getAsLong());
            }
            for (Long option : chosen) if (!form.options.contains(option)) return fail("40502", "选项不存在");
            synchronized (form) {
                form.votes.put(user, chosen);
            }
            return ok(null);
        }));
        // group details for a member (query groupId)
        server.route("PUT", "/group/detail", r -> withUser(r, (user, body) -> {
            Team team = team(r.query.get("groupId"));
            return team == null ? fail("40101", "该群不存在或者已被解散") : ok(team.toJson());
        }));
        // the IM show config of the caller (entries' switches and addresses, member limits, group settings by type)
        server.route("GET", "/config/show", r -> withUser(r, (user, body) -> ok(SHOW_CONFIGS.getOrDefault(user, new JsonObject()))));
        // the caller's conversation groups (chatGroup/*): custom groups in the user's order, the conversations put in
        // them, the switches (grouping on/off, outMessage) and the read-conversation folding time in minutes
        server.route("GET", "/chatGroup/getChatGroupInfo", r -> withUser(r, (user, body) -> ok(chatGroups(user).toJson())));
        server.route("POST", "/chatGroup/add", r -> withUser(r, (user, body) -> {
            String name = str(body, "chatGroupName");
            if (name == null || name.trim().isEmpty()) return fail("40602", "分组名称不能为空");
            ChatGroups config = chatGroups(user);
            synchronized (config) {
                JsonObject group = new JsonObject();
                group.addProperty("chatGroupId", String.valueOf(IDS.incrementAndGet()));
                group.addProperty("chatGroupName", name);
                group.addProperty("custom", true);
                config.groups.add(group);
                return ok(group);
            }
        }));
        server.route("POST", "/chatGroup/addConversations", r -> withUser(r, (user, body) -> {
            ChatGroups config = chatGroups(user);
            synchronized (config) {
                JsonObject group = config.group(str(body, "chatGroupId"));
                if (group == null) return fail("40601", "分组不存在");
                for (JsonElement c : body.getAsJsonArray("conversationIds")) {
                    config.conversations.put(c.getAsJsonObject().get("conversationId").getAsString(), group.get("chatGroupId").getAsString());
                }
                return ok(group);
            }
        }));
        server.route("POST", "/chatGroup/remove", r -> withUser(r, (user, body) -> {
            ChatGroups config = chatGroups(user);
            synchronized (config) {
                JsonObject group = config.group(str(body, "chatGroupId"));
                if (group == null) return fail("40601", "分组不存在");
                config.groups.remove(group);
                config.conversations.values().removeIf(id -> id.equals(group.get("chatGroupId").getAsString()));
                return ok(null);
            }
        }));
        server.route("POST", "/chatGroup/update", r -> withUser(r, (user, body) -> {
            ChatGroups config = chatGroups(user);
            synchronized (config) {
                JsonObject group = config.group(str(body, "chatGroupId"));
                if (group == null) return fail("40601", "分组不存在");
                group.addProperty("chatGroupName", str(body, "chatGroupName"));
                return ok(null);
            }
        }));
        server.route("POST", "/chatGroup/sortingChatGroup", r -> withUser(r, (user, body) -> {
            ChatGroups config = chatGroups(user);
            synchronized (config) {
                List<String> order = List.of(String.valueOf(str(body, "chatGroupIds")).split(","));
                config.groups.sort(java.util.Comparator.comparingInt(g -> {
                    int i = order.indexOf(g.get("chatGroupId").getAsString());
                    return i < 0 ? Integer.MAX_VALUE : i;
                }));
                return ok(null);
            }
        }));
        server.route("POST", "/chatGroup/setGlobalConversationTime", r -> withUser(r, (user, body) -> {
            ChatGroups config = chatGroups(user);
            synchronized (config) {
                config.conversationTime = Long.parseLong(str(body, "conversationTime"));
                return ok(config.toJson());
            }
        }));
        server.route("POST", "/chatGroup/outMessage", r -> withUser(r, (user, body) -> {
            ChatGroups config = chatGroups(user);
            synchronized (config) {
                config.outMessage = body.get("outMessage").getAsBoolean();
                return ok(null);
            }
        }));
        server.route("POST", "/chatGroup/fixedConversation", r -> withUser(r, (user, body) -> {
            ChatGroups config = chatGroups(user);
            synchronized (config) {
                if (body.get("fixedConversation").getAsBoolean()) config.fixed.add(str(body, "conversationId"));
                else config.fixed.remove(str(body, "conversationId"));
                return ok(null);
            }
        }));
        server.route("POST", "/user/profiles/chat_grouping/on", r -> withUser(r, (user, body) -> {
            chatGroups(user).enabled = true;
            return ok(null);
        }));
        server.route("POST", "/user/profiles/chat_grouping/off", r -> withUser(r, (user, body) -> {
            chatGroups(user).enabled = false;
            return ok(null);
        }));
        // the tabs shown on top of a conversation (chatId, chatType), as the operators set them
        server.route("POST", "/chat/tab/get", r -> withUser(r, (user, body) ->
                ok(CHAT_TABS.getOrDefault(str(body, "chatId"), new JsonArray()))));
        // where the user's long connection goes: the socket server and a token for it
        server.route("GET", "/socket/token", r -> withUser(r, (user, body) -> {
            JsonObject data = new JsonObject();
            data.addProperty("ip", "127.0.0.1");
            data.addProperty("port", String.valueOf(ImSocketServer.start().port()));
            data.addProperty("userId", user);
            data.addProperty("token", r.header("x-im-token"));
            data.addProperty("expireTime", 24 * 3600 * 1000L);
            return ok(data);
        }));
        // the user's custom emoji (newest first): list, add (the image is a cloud resource id), delete by ids
        server.route("GET", "/emoji/all", r -> withUser(r, (user, body) -> {
            JsonArray list = new JsonArray();
            synchronized (EMOJIS) {
                for (JsonObject e : EMOJIS.getOrDefault(user, new ArrayList<>())) list.add(e);
            }
            return ok(list);
        }));
        server.route("POST", "/emoji/add", r -> withUser(r, (user, body) -> {
            String url = str(body, "url");
            if (url == null || url.isEmpty()) return fail("40001", "表情地址不能为空");
            JsonObject emoji = new JsonObject();
            long id = IDS.incrementAndGet();
            emoji.addProperty("emojiId", id);
            emoji.addProperty("emojiName", str(body, "emojiName"));
            emoji.addProperty("sortId", body.has("sortId") ? body.get("sortId").getAsInt() : 0);
            emoji.addProperty("url", url);
            emoji.addProperty("width", body.has("width") ? body.get("width").getAsInt() : 0);
            emoji.addProperty("height", body.has("height") ? body.get("height").getAsInt() : 0);
            synchronized (EMOJIS) {
                EMOJIS.computeIfAbsent(user, k -> new ArrayList<>()).add(0, emoji);
            }
            return ok(new com.google.gson.JsonPrimitive(id));
        }));
        server.route("POST", "/emoji/delete", r -> withUser(r, (user, body) -> {
            JsonElement ids = body.get("emojiIds");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) return fail("40001", "表情id不能为空");
            Set<Long> remove = new java.util.HashSet<>();
            for (JsonElement id : ids.getAsJsonArray()) remove.add(id.getAsLong());
            synchronized (EMOJIS) {
                EMOJIS.getOrDefault(user, new ArrayList<>()).removeIf(e -> remove.contains(e.get("emojiId").getAsLong()));
            }
            return ok(com.google.gson.JsonNull.INSTANCE);
        }));
        // the IM cloud disk's files (voice, images, emoji): a download address by resource id, and the bytes there
        server.route("GET", "/v3/file/download-url", r -> withUser(r, (user, body) -> {
            String id = r.query.getOrDefault("resourceId", "");
            synchronized (CLOUD_FILES) {
                if (!CLOUD_FILES.containsKey(id)) return fail("40400", "文件不存在");
            }
            return ok(new com.google.gson.JsonPrimitive(server.baseUrl() + "v3/file/content/" + id));
        }));
        server.route("GET", "/v3/file/content/", r -> {
            byte[] bytes;
            synchronized (CLOUD_FILES) {
                bytes = CLOUD_FILES.get(r.path.substring("/v3/file/content/".length()));
            }
            if (bytes == null) return StubServer.Reply.status(404, "{\"status\":false,\"message\":\"文件不存在\"}");
            return new StubServer.Reply(200, "application/octet-stream", bytes);
        });
        // a conversation's folder on the cloud disk (the files sent in it go there): one per contact
        server.route("GET", "/api/v1/file/resource_id", r -> withUser(r, (user, body) -> {
            String contact = r.query.get("contact_id");
            if (contact == null || contact.isEmpty()) return fail("40001", "contact_id不能为空");
            String key = "1".equals(r.query.get("contact_type")) ? contact : String.join("|", new java.util.TreeSet<>(List.of(user, contact)));
            synchronized (FOLDERS) {
                return ok(new com.google.gson.JsonPrimitive(FOLDERS.computeIfAbsent(key, k -> IDS.incrementAndGet())));
            }
        }));
        // an upload into a folder: a transaction with one PUT per part (PART_SIZE bytes each), then the parts' ETags
        // go back to the transaction's feedback address, which keeps the file if its bytes give the announced md5
        server.route("POST", "/v3/file/upload-transaction", r -> withUser(r, (user, body) -> {
            long size = body.has("size") ? body.get("size").getAsLong() : -1;
            String md5 = str(body, "md5");
            if (str(body, "resourceId") == null || size < 0 || md5 == null) return fail("40001", "参数错误");
            long id = IDS.incrementAndGet();
            Upload upload = new Upload(str(body, "name"), md5, size);
            synchronized (UPLOADS) {
                UPLOADS.put(String.valueOf(id), upload);
            }
            JsonArray requests = new JsonArray();
            for (long offset = 0, part = 1; offset < size || part == 1; offset += PART_SIZE, part++) {
                JsonObject header = new JsonObject();
                header.addProperty("name", "Content-Length");
                header.addProperty("value", String.valueOf(Math.min(PART_SIZE, size - offset)));
                JsonArray headers = new JsonArray();
                headers.add(header);
                JsonObject request = new JsonObject();
                request.addProperty("url", server.baseUrl() + "v3/file/part/" + id + "/" + part);
                request.addProperty("method", "PUT");
                request.add("header", headers);
                JsonObject item = new JsonObject();
                item.addProperty("type", "part");
                item.add("request", request);
                requests.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", String.valueOf(id));
            data.addProperty("md5", md5);
            data.addProperty("feedback", server.baseUrl() + "v3/file/upload-feedback");
            data.add("uploadRequests", requests);
            return ok(data);
        }));
        server.route("PUT", "/v3/file/part/", r -> {
            String[] ids = r.path.substring("/v3/file/part/".length()).split("/");
            Upload upload;
            synchronized (UPLOADS) {
                upload = UPLOADS.get(ids[0]);
            }
            if (upload == null) return StubServer.Reply.status(404, "{\"message\":\"no such upload\"}");
            String etag = "\"" + ids[0] + "-" + ids[1] + "\"";
            synchronized (upload) {
                upload.parts.put(Integer.parseInt(ids[1]), r.body);
                upload.etags.put(Integer.parseInt(ids[1]), etag);
            }
            StubServer.Reply reply = new StubServer.Reply(200, "text/plain", new byte[0]);
            reply.headers.put("ETag", etag);
            return reply;
        });
        server.route("POST", "/v3/file/upload-feedback", r -> withUser(r, (user, body) -> {
            String id = str(body, "id");
            Upload upload;
            synchronized (UPLOADS) {
                upload = UPLOADS.remove(id);
            }
            if (upload == null) return fail("40400", "上传事务不存在");
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            synchronized (upload) {
                String result = String.valueOf(str(body, "uploadResult"));
                for (Map.Entry<Integer, byte[]> part : upload.parts.entrySet()) {
                    String item = "<Part><ETag>" + upload.etags.get(part.getKey()) + "</ETag><PartNumber>" + part.getKey() + "</PartNumber></Part>";
                    if (!result.contains(item)) return fail("40002", "分片不完整");
                    bytes.write(part.getValue());
                }
            }
            byte[] file = bytes.toByteArray();
            if (file.length != upload.size || !md5Hex(file).equals(upload.md5)) return fail("40003", "文件校验失败");
            synchronized (CLOUD_FILES) {
                CLOUD_FILES.put(id, file);
                FILE_NAMES.put(id, upload.name);
            }
            return ok(fileInfo(id));
        }));
        // a file kept again in another folder (a forwarded image): a new resource id with the same bytes
        server.route("POST", "/file/forwarded", r -> withUser(r, (user, body) -> {
            String source = str(body, "resourceId");
            String id = String.valueOf(IDS.incrementAndGet());
            synchronized (CLOUD_FILES) {
                byte[] bytes = CLOUD_FILES.get(source);
                if (bytes == null) return fail("40400", "文件不存在");
                CLOUD_FILES.put(id, bytes);
                FILE_NAMES.put(id, FILE_NAMES.get(source));
            }
            return ok(fileInfo(id));
        }));
        // a cloud file a chat links to, as its file bean (read as given; doc_url: no online document)
        server.route("GET", "/api/v1/cloud/file/", r -> {
            String id = r.path.substring("/api/v1/cloud/file/".length());
            synchronized (CLOUD_FILES) {
                if (!CLOUD_FILES.containsKey(id)) return StubServer.Reply.status(404, "{\"message\":\"文件不存在\"}");
            }
            JsonObject bean = fileInfo(id);
            bean.addProperty("type", "File");
            bean.addProperty("doc_url", "");
            return StubServer.Reply.json(bean.toString());
        });
        // a cloud file's preview: its name and the address of its page; the page shows the file (text as it is)
        server.route("GET", "/file/meta", r -> withUser(r, (user, body) -> {
            String id = r.query.getOrDefault("resourceId", "");
            String name;
            synchronized (CLOUD_FILES) {
                if (!CLOUD_FILES.containsKey(id)) return cloud("FILE_NOT_EXIST", "文件不存在", null);
                name = FILE_NAMES.get(id);
            }
            JsonObject info = new JsonObject();
            info.addProperty("fileName", name);
            info.addProperty("previewUriBrowser", server.baseUrl() + "file/page/" + id);
            return cloud("SUCCESS", "成功", info);
        }));
        server.route("GET", "/file/page/", r -> {
            String id = r.path.substring("/file/page/".length());
            byte[] bytes;
            String name;
            synchronized (CLOUD_FILES) {
                bytes = CLOUD_FILES.get(id);
                name = FILE_NAMES.get(id);
            }
            if (bytes == null) return StubServer.Reply.status(404, "{\"code\":\"FILE_NOT_EXIST\"}");
            String html = "<html><head><title>" + escape(name) + "</title></head><body><pre>"
                    + escape(new String(bytes, java.nio.charset.StandardCharsets.UTF_8)) + "</pre></body></html>";
            return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        // online editing: the editor's address, unless a change nobody was told of is pending (then that first)
        server.route("GET", "/file/editor", r -> withUser(r, (user, body) -> {
            String id = r.query.getOrDefault("resourceId", "");
            synchronized (CLOUD_FILES) {
                if (!CLOUD_FILES.containsKey(id)) return cloud("FILE_NOT_EXIST", "文件不存在", null);
            }
            StubServer.Reply pending = takeEdit(id);
            if (pending != null) return pending;
            return cloud("SUCCESS", "成功", new com.google.gson.JsonPrimitive(server.baseUrl() + "file/page/" + id + "?edit=1"));
        }));
        server.route("GET", "/wps/edit-event", r -> withUser(r, (user, body) -> {
            StubServer.Reply pending = takeEdit(r.query.getOrDefault("resourceId", ""));
            return pending != null ? pending : cloud("SUCCESS", "成功", null);
        }));
        server.route("POST", "/api/v1/team/update_team", r -> withUser(r, (user, body) -> {
            Team team = team(str(body, "team_id"));
            if (team == null) return fail("40101", "该群不存在或者已被解散");
            synchronized (team) {
                if (body.has("name")) team.name = str(body, "name");
                if (body.has("validation")) team.validation = body.get("validation").getAsBoolean();
            }
            return ok(team.toJson());
        }));
    }

    /** Read positions: "user|chatId" -> the last message id read. */
    private static final Map<String, Long> READ_POSITIONS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The last message the user has read in a conversation, or null. */
    public static Long readPosition(String user, String chatId) {
        return READ_POSITIONS.get(user + "|" + chatId);
    }

    static JsonObject recallMessage(String user, JsonObject body) {
        long msgId = body.has("msgId") ? body.get("msgId").getAsLong() : 0;
        synchronized (MESSAGES) {
            for (JsonObject m : MESSAGES) {
                if (m.get("msgId").getAsLong() != msgId) continue;
                if (!user.equals(str(m, "senderId"))) return envelope(false, "40201", "只能撤回自己的消息", null);
                m.addProperty("status", -1);
                JsonObject data = new JsonObject();
                data.addProperty("id", String.valueOf(msgId));
                data.add("requestObject", m.deepCopy());
                return envelope(true, null, null, data);
            }
        }
        return envelope(false, "40202", "消息不存在", null);
    }

    /** A message request from the user's long connection; the reply is the IM envelope. */
    static JsonObject sendMessage(String user, JsonObject body) {
        int chatType = body.has("chatType") ? body.get("chatType").getAsInt() : 0;
        String receiver = str(body, "receiverId");
        List<String> to = new ArrayList<>();
        if (chatType == 1) {
            Team team = team(str(body, "groupId") != null ? str(body, "groupId") : receiver);
            if (team == null) return envelope(false, "40101", "该群不存在或者已被解散", null);
            synchronized (team) {
                if (!team.members.contains(user)) return envelope(false, "40102", "你已不在该群中", null);
                to.addAll(team.members);
            }
        } else if (receiver != null && !receiver.isEmpty()) {
            to.add(receiver);
        }
        to.remove(user);
        JsonObject message = body.deepCopy();
        message.addProperty("senderId", user);
        message.add("type", body.get("msgType"));
        long msgId = store(message, to);
        JsonObject data = new JsonObject();
        data.addProperty("msgId", msgId);
        data.addProperty("sendTime", message.get("sendTime").getAsLong());
        return envelope(true, null, null, data);
    }

    /** Messages sent through the server, oldest first. */
    private static final List<JsonObject> MESSAGES = new ArrayList<>();

    /** The messages sent so far, oldest first (copies). */
    public static List<JsonObject> messages() {
        synchronized (MESSAGES) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject m : MESSAGES) copy.add(m.deepCopy());
            return copy;
        }
    }

    /** A message from another user, as the server would deliver it: stored and pushed to the receiver's connections. */
    public static int deliver(String from, String fromName, String to, int msgType, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("chatType", 0);
        message.addProperty("senderId", from);
        message.addProperty("senderName", fromName);
        message.addProperty("receiverId", to);
        message.addProperty("type", msgType);
        message.addProperty("content", content);
        store(message, List.of(to));
        return ImSocketServer.start().connections(to);
    }

    /**
     * Gives the message its id and time, keeps it, and pushes it to the receivers' connections as the envelope
     * {"id","arriveTime","cmdCode":0,"senderName","channel","requestObject"}; returns the id.
     */
    private static long store(JsonObject message, List<String> to) {
        long msgId = IDS.incrementAndGet();
        long now = System.currentTimeMillis();
        message.addProperty("msgId", msgId);
        message.addProperty("sendTime", now);
        synchronized (MESSAGES) {
            MESSAGES.add(message);
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("id", String.valueOf(msgId));
        envelope.addProperty("arriveTime", now);
        envelope.addProperty("cmdCode", 0);
        if (message.has("senderName")) envelope.add("senderName", message.get("senderName"));
        if (message.has("channel")) envelope.add("channel", message.get("channel"));
        envelope.add("requestObject", message);
        for (String member : to) ImSocketServer.start().push(member, envelope.toString());
        return msgId;
    }

    /** Show configs by user, as the IM operators set them. */
    private static final Map<String, JsonObject> SHOW_CONFIGS = new java.util.concurrent.ConcurrentHashMap<>();

    /** Sets the show config the user gets (a JSON object text). */
    public static void putShowConfig(String userId, String json) {
        SHOW_CONFIGS.put(userId, JsonParser.parseString(json).getAsJsonObject());
    }

    /** A user's conversation groups and their settings. */
    public static final class ChatGroups {
        volatile boolean enabled;
        volatile boolean outMessage;
        volatile long conversationTime;
        final List<JsonObject> groups = new ArrayList<>();
        /** conversation id -> group id */
        public final Map<String, String> conversations = new LinkedHashMap<>();
        public final Set<String> fixed = new LinkedHashSet<>();

        JsonObject group(String id) {
            for (JsonObject g : groups) if (g.get("chatGroupId").getAsString().equals(id)) return g;
            return null;
        }

        /** The group names in the user's order. */
        public synchronized List<String> names() {
            List<String> names = new ArrayList<>();
            for (JsonObject g : groups) names.add(g.get("chatGroupName").getAsString());
            return names;
        }

        public boolean enabled() {
            return enabled;
        }

        synchronized JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("enableChatGroup", enabled);
            o.addProperty("outMessage", outMessage);
            o.addProperty("conversationTime", conversationTime);
            JsonArray list = new JsonArray();
            for (JsonObject g : groups) list.add(g.deepCopy());
            o.add("chatGroups", list);
            return o;
        }
    }

    private static final Map<String, ChatGroups> CHAT_GROUPS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The user's conversation groups on the server. */
    public static ChatGroups chatGroups(String userId) {
        return CHAT_GROUPS.computeIfAbsent(userId, k -> new ChatGroups());
    }

    /** Conversation tabs by chat id. */
    private static final Map<String, JsonArray> CHAT_TABS = new java.util.concurrent.ConcurrentHashMap<>();

    /** Sets the tabs of a conversation (a JSON array text of {chatTabName, mobileLinkUrl, isMessagetab}). */
    public static void putChatTabs(String chatId, String json) {
        CHAT_TABS.put(chatId, JsonParser.parseString(json).getAsJsonArray());
    }

    /** Official accounts (service numbers) the IM server knows, by app id. */
    private static final Map<String, JsonObject> OFFICIALS = new java.util.concurrent.ConcurrentHashMap<>();

    /** Registers an official account, as the account platform would. */
    public static void putOfficialAccount(String appId, String name, String linkUrl) {
        JsonObject o = new JsonObject();
        o.addProperty("app_id", appId);
        o.addProperty("name", name);
        o.addProperty("link_url", linkUrl);
        OFFICIALS.put(appId, o);
    }

    /** A vote form: one question with its options, and each user's choices. */
    static final class VoteForm {
        final long id;
        final long itemId;
        final List<Long> options;
        final Map<String, List<Long>> votes = new LinkedHashMap<>();

        VoteForm(long id, long itemId, List<Long> options) {
            this.id = id;
            this.itemId = itemId;
            this.options = options;
        }

        synchronized JsonObject toJson(String user) {
            JsonArray options = new JsonArray();
            for (Long option : this.options) {
                JsonObject o = new JsonObject();
                o.addProperty("id", option);
                o.addProperty("isSelected", votes.getOrDefault(user, List.of()).contains(option));
                int count = 0;
                for (List<Long> chosen : votes.values()) if (chosen.contains(option)) count++;
                o.addProperty("count", count);
                options.add(o);
            }
            JsonObject item = new JsonObject();
            item.addProperty("formItemId", itemId);
            item.add("itemOptions", options);
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject form = new JsonObject();
            form.addProperty("formId", id);
            form.addProperty("scene", 0);
            form.add("items", items);
            return form;
        }
    }

    private static final Map<Long, VoteForm> FORMS = new java.util.concurrent.ConcurrentHashMap<>();

    /** A vote form as the form service would create it (one question); returns its id. */
    public static long putVoteForm(long itemId, Long... optionIds) {
        long id = IDS.incrementAndGet();
        FORMS.put(id, new VoteForm(id, itemId, List.of(optionIds)));
        return id;
    }

    /** Each user's choices in the vote form. */
    public static Map<String, List<Long>> votes(long formId) {
        VoteForm form = FORMS.get(formId);
        if (form == null) return Map.of();
        synchronized (form) {
            return new LinkedHashMap<>(form.votes);
        }
    }

    private static Long longOrNull(String text) {
        try {
            return text == null ? null : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A group made by another service (a schedule's meeting group): creator and members join it; returns its id. */
    public static String createTeam(String creator, String name, java.util.Collection<String> members) {
        Team team = new Team(String.valueOf(IDS.incrementAndGet()), name, 2, creator);
        team.members.add(creator);
        team.members.addAll(members);
        synchronized (TEAMS) {
            TEAMS.put(team.id, team);
        }
        return team.id;
    }

    /** The group's members in join order (empty for an unknown group). */
    public static List<String> members(String teamId) {
        Team team = team(teamId);
        if (team == null) return new ArrayList<>();
        synchronized (team) {
            return new ArrayList<>(team.members);
        }
    }

    /** The groups the IM server keeps, in the order they were made. */
    static List<Team> teams() {
        synchronized (TEAMS) {
            return new ArrayList<>(TEAMS.values());
        }
    }

    /** The users' profiles the IM server keeps. */
    static java.util.Collection<JsonObject> users() {
        return USERS.values();
    }

    /** Who asked to join the group, oldest first (empty for an unknown group). */
    public static List<String> applicants(String teamId) {
        Team team = team(teamId);
        if (team == null) return new ArrayList<>();
        synchronized (team) {
            return new ArrayList<>(team.applicants);
        }
    }

    /** Users' profiles the IM server knows, by user id. */
    private static final Map<String, JsonObject> USERS = new java.util.concurrent.ConcurrentHashMap<>();

    /** Registers a user's profile (a JSON object text with id, true_name, mobile, telephone_enable ...). */
    public static void putUser(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        USERS.put(o.get("id").getAsString(), o);
    }

    /** The PC client stand-in: the user signs in on a PC. */
    public static void signInOnPc(String userId) {
        PC_ONLINE.add(userId);
    }

    static JsonObject pcStatus(String user) {
        JsonObject o = new JsonObject();
        o.addProperty("status", PC_ONLINE.contains(user) ? "online" : "offline");
        o.addProperty("online", PC_ONLINE.contains(user));
        o.addProperty("mute", PC_MUTED.contains(user));
        return o;
    }

    interface Handler {
        StubServer.Reply handle(String user, JsonObject body) throws Exception;
    }

    /** Checks the login headers, then hands the caller and the JSON body (empty for GET) to the handler. */
    private static StubServer.Reply withUser(StubServer.Request r, Handler handler) throws Exception {
        String token = r.header("x-im-token");
        String user = r.header("x-im-userId");
        if (token == null || token.isEmpty() || user == null || user.isEmpty()) return fail("10004", "登录已失效，请重新登录");
        JsonObject body = new JsonObject();
        String text = r.text();
        if (!text.isEmpty()) {
            JsonElement parsed = JsonParser.parseString(text);
            if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
        }
        return handler.handle(user, body);
    }

    private static Team team(String id) {
        synchronized (TEAMS) {
            return id == null ? null : TEAMS.get(id);
        }
    }

    private static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The envelope as one server-sent event, after which the stream ends. */
    static StubServer.Reply event(StubServer.Reply envelope) {
        String event = "data: " + new String(envelope.body, java.nio.charset.StandardCharsets.UTF_8) + "\n\n";
        return new StubServer.Reply(200, "text/event-stream", event.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static StubServer.Reply ok(JsonElement data) {
        return StubServer.Reply.json(envelope(true, null, null, data).toString());
    }

    static StubServer.Reply fail(String statusCode, String message) {
        return StubServer.Reply.json(envelope(false, statusCode, message, null).toString());
    }

    /** {"status":true,"data":...} or {"status":false,"statusCode":...,"message":...} */
    static JsonObject envelope(boolean status, String statusCode, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (status) {
            o.add("data", data);
        } else {
            o.addProperty("statusCode", statusCode);
            o.addProperty("message", message);
        }
        return o;
    }
}
