// Stand-in for the chat server: the chat REST host (rainbowchat_pro/rest/<action>, the actions HttpRestHelper
// names) and its file servlets (the rainbowchat_pro/*Uploader and *Downloader URLs of the chat code), plus the
// IM relay (ImRelay) on the same port number. Chat users are the seed users (imUid is the chat user_uid);
// friends and groups start from seed.json's chatFriends and chatGroups.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

final class ChatRest {

    final StandInServer server;
    ImRelay relay;
    /** IM login tokens handed out by the REST login, by uid. */
    final Map<String, String> imTokens = new HashMap<>();
    final Map<String, Set<String>> friends = new HashMap<>();
    /** Unanswered friend requests by receiver: the requester's roster entry (ex1 text, ex10 time) by his uid. */
    final Map<String, Map<String, JsonObject>> requests = new HashMap<>();
    /** Groups by g_id: the stored GroupEntity fields and "members", uid to nickname in the group. */
    final Map<String, JsonObject> groups = new LinkedHashMap<>();
    /** Chat messages (OfflineMsgDTO) kept for receivers that were offline, by receiver. */
    final Map<String, List<JsonObject>> offline = new HashMap<>();
    /** Uploads: "kind/name" (big files "big/md5") to their key in server.files. */
    final Map<String, String> stored = new HashMap<>();
    /** Chunks of big files being uploaded, by md5 and chunk number. */
    final Map<String, Map<Integer, byte[]>> chunks = new HashMap<>();
    /** Profile voices by uid: rows [resource_id, file name, size, views]. */
    final Map<String, List<JsonArray>> voices = new HashMap<>();
    private int nextId = 200000;

    /** Registers the chat REST actions and uploaders, the download servlets, and starts the IM relay. */
    static ChatRest start(StandInServer server, HttpServer http) throws IOException {
        ChatRest chat = new ChatRest(server);
        http.createContext("/rainbowchat_pro/", ex -> {
            if (ex.getRequestURI().getPath().endsWith("Downloader")) {
                chat.download(ex);
            } else {
                server.serve(ex);
            }
        });
        chat.relay = ImRelay.start(chat, http.getAddress().getPort());
        return chat;
    }

    private ChatRest(StandInServer server) {
        this.server = server;
        for (JsonElement pair : server.seed.getAsJsonArray("chatFriends")) {
            befriend(pair.getAsJsonArray().get(0).getAsString(), pair.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement g : server.seed.getAsJsonArray("chatGroups")) {
            groups.put(stringOrNull(g.getAsJsonObject(), "g_id"), g.getAsJsonObject().deepCopy());
        }

        on("rest/login", req -> {
            JsonObject app = server.seed.getAsJsonObject("app"), o = new JsonObject(), update = new JsonObject();
            update.addProperty("needUpdate", StandInServer.parseInt(req.get("clientVersion")) < app.get("versionCode").getAsInt());
            update.addProperty("latestClientAPKVercionCode", stringOrNull(app, "versionCode"));
            update.addProperty("latestClientAPKFileSize", "0");
            update.addProperty("latestClientAPKURL", stringOrNull(app, "downloadUrl"));
            o.add("update_info", update);
            // the platform's user token and app access token, for the user whose pid is the login name
            String pid = server.sessions.get(String.valueOf(req.get("token")));
            if (pid != null && pid.equals(req.get("loginName")) && server.appTokens.containsKey(String.valueOf(req.get("appAccessToken")))) {
                for (JsonElement e : server.seed.getAsJsonArray("users")) {
                    if (pid.equals(stringOrNull(e.getAsJsonObject().getAsJsonObject("user"), "userPid"))) {
                        JsonObject r = roster(e.getAsJsonObject());
                        String token = UUID.randomUUID().toString();
                        imTokens.put(stringOrNull(r, "user_uid"), token);
                        r.addProperty("token", token);
                        o.add("authed_info", r);
                    }
                }
            }
            return o;
        });
        on("rest/logout", req -> {
            imTokens.remove(req.get("uid"));
            return "已退出";
        });
        on("rest/changePassword", req -> {
            JsonObject a = account(req.get("user_uid"));
            if (!stringOrNull(a, "password").equals(req.get("old_psw"))) {
                return code("2");
            }
            a.addProperty("password", req.get("new_psw"));
            return code("1");
        });
        on("rest/changeBaseInfo", req -> {
            JsonObject u = account(req.get("user_uid")).getAsJsonObject("user");
            u.addProperty("nickname", req.get("nickname"));
            u.addProperty("gender", req.get("user_sex"));
            return code("1");
        });
        on("rest/changeWhatsUp", req -> {
            account(req.get("user_uid")).getAsJsonObject("user").addProperty("whatsUp", req.get("whatsUp"));
            return code("1");
        });
        on("rest/changeUserDesc", req -> {
            account(req.get("user_uid")).getAsJsonObject("user").addProperty("userDesc", req.get("userDesc"));
            return code("1");
        });
        on("rest/getPhotosPreview", req -> new JsonArray());

        on("rest/getRoster", req -> {
            JsonArray list = new JsonArray();
            for (String f : friendsOf(req.get("user_uid"))) {
                list.add(roster(find(f)));
            }
            return list;
        });
        on("rest/getUserInfo", req -> {
            JsonObject a = null;
            for (JsonElement e : server.seed.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject().getAsJsonObject("user");
                String mail = req.get("user_mail");
                if ("1".equals(req.get("use_mail")) ? stringOrNull(e.getAsJsonObject(), "loginName").equals(mail) || stringOrNull(u, "phone").equals(mail)
                        : stringOrNull(u, "imUid").equals(req.get("user_uid"))) {
                    a = e.getAsJsonObject();
                }
            }
            return a == null ? new StandInServer.Answer(null, "没有此用户") : roster(a);
        });
        on("rest/deleteFriend", req -> {
            friendsOf(req.get("user_uid")).remove(req.get("friend_user_uid"));
            friendsOf(req.get("friend_user_uid")).remove(req.get("user_uid"));
            return "已删除";
        });
        on("rest/inviteFriend", req -> {
            account(req.get("user_uid"));
            return "邀请已发出";
        });
        on("rest/getOfflineMessages", req -> {
            JsonArray list = new JsonArray();
            String from = req.get("friend_user_uid");
            for (Iterator<JsonObject> it = offline.getOrDefault(req.get("user_uid"), new ArrayList<>()).iterator(); it.hasNext(); ) {
                JsonObject m = it.next();
                if (from == null || from.equals(stringOrNull(m, "user_uid"))) {
                    list.add(m);
                    it.remove();
                }
            }
            return list;
        });
        on("rest/getOfflineAddFriendReqs", req -> {
            List<JsonObject> list = new ArrayList<>(requestsTo(req.get("user_uid")).values());
            Collections.reverse(list);
            JsonArray a = new JsonArray();
            list.forEach(a::add);
            return a;
        });

        on("rest/getGroups", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : groups.values()) {
                if (members(g).has(req.get("user_uid"))) {
                    list.add(entity(g, req.get("user_uid")));
                }
            }
            return list;
        });
        on("rest/getGroupInfo", req -> groups.containsKey(req.get("g_id")) ? entity(groups.get(req.get("g_id")), req.get("user_uid"))
                : new StandInServer.Answer(null, "群不存在"));
        on("rest/getGroupMembers", req -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> m : members(group(req.get("g_id"))).entrySet()) {
                JsonObject u = find(m.getKey()).getAsJsonObject("user"), o = new JsonObject();
                o.addProperty("g_id", req.get("g_id"));
                o.addProperty("user_uid", m.getKey());
                o.addProperty("nickname", stringOrNull(u, "nickname"));
                o.addProperty("nickname_ingroup", m.getValue().getAsString());
                o.addProperty("userAvatarFileName", stringOrNull(u, "avator"));
                list.add(o);
            }
            return list;
        });
        on("rest/createGroup", req -> {
            String owner = req.get("owner_uid");
            JsonObject g = new JsonObject(), members = new JsonObject();
            List<String> names = new ArrayList<>();
            members.addProperty(owner, "");
            for (JsonElement e : JsonParser.parseString(req.get("members")).getAsJsonArray()) {
                String uid = stringOrNull(e.getAsJsonObject(), "user_uid");
                account(uid);
                members.addProperty(uid, "");
            }
            for (String uid : members.keySet()) {
                names.add(nickname(uid));
            }
            g.addProperty("g_id", String.valueOf(++nextId));
            g.addProperty("g_name", String.join("、", names.subList(0, Math.min(3, names.size()))));
            g.addProperty("g_owner_user_uid", owner);
            g.add("members", members);
            groups.put(stringOrNull(g, "g_id"), g);
            List<String> added = new ArrayList<>(members.keySet());
            added.remove(owner);
            invited(g, req.get("owner_nickname"), added);
            return entity(g, owner);
        });
        on("rest/inviteToGroup", req -> {
            JsonObject g = member(req.get("g_id"), req.get("inviter_uid"));
            List<String> added = new ArrayList<>(), names = new ArrayList<>();
            for (JsonElement row : JsonParser.parseString(req.get("members")).getAsJsonArray()) {
                String uid = row.getAsJsonArray().get(1).getAsString();
                if (!members(g).has(uid) && find(uid) != null) {
                    members(g).addProperty(uid, "");
                    added.add(uid);
                    names.add(nickname(uid));
                }
            }
            List<String> told = new ArrayList<>(added);
            told.add(req.get("inviter_uid"));
            tell(g, 47, "“" + req.get("inviter_nickname") + "”邀请“" + String.join("、", names) + "”加入了群聊", told);
            invited(g, req.get("inviter_nickname"), added);
            return code("1");
        });
        on("rest/deleteOrQuitGroup", req -> {
            String operator = req.get("operator_uid");
            JsonObject g = member(req.get("g_id"), operator);
            for (JsonElement row : JsonParser.parseString(req.get("members")).getAsJsonArray()) {
                String uid = row.getAsJsonArray().get(1).getAsString();
                if (!uid.equals(operator) && !operator.equals(stringOrNull(g, "g_owner_user_uid"))) {
                    throw new StandInServer.Fail(403, "只有群主可以移除成员");
                }
                if (members(g).remove(uid) != null) {
                    boolean quit = uid.equals(operator);
                    if (!quit) {
                        relay.push(uid, 49, sys(g, "你已被“" + req.get("operator_nickname") + "”移出本群").toString());
                    }
                    tell(g, 50, "“" + nickname(uid) + (quit ? "”退出了本群" : "”被移出了本群"), Arrays.asList(operator));
                }
            }
            return code("1");
        });
        on("rest/dismissGroup", req -> {
            JsonObject g = owned(req.get("g_id"), req.get("owner_uid"));
            tell(g, 48, "群主“" + req.get("owner_nickname") + "”解散了本群", Arrays.asList(req.get("owner_uid")));
            groups.remove(req.get("g_id"));
            return code("1");
        });
        on("rest/transferGroup", req -> {
            JsonObject g = group(req.get("g_id"));
            if (!stringOrNull(g, "g_owner_user_uid").equals(req.get("owner_uid"))) {
                return code("2");
            }
            if (!members(g).has(req.get("new_owner_uid"))) {
                return code("3");
            }
            g.addProperty("g_owner_user_uid", req.get("new_owner_uid"));
            tell(g, 47, "“" + req.get("new_owner_nickname") + "”成为了新群主", Arrays.asList(req.get("owner_uid")));
            return code("1");
        });
        on("rest/changeGroupName", req -> {
            JsonObject g = member(req.get("g_id"), req.get("user_uid")), o = new JsonObject();
            g.addProperty("g_name", req.get("g_name"));
            o.addProperty("gid", req.get("g_id"));
            o.addProperty("nnewGroupName", req.get("g_name"));
            o.addProperty("notificationContent", "“" + req.get("nickname") + "”修改群名为“" + req.get("g_name") + "”");
            for (String uid : members(g).keySet()) {
                if (!uid.equals(req.get("user_uid"))) {
                    relay.push(uid, 51, o.toString());
                }
            }
            return code("1");
        });
        on("rest/changeGroupNickname", req -> {
            members(member(req.get("g_id"), req.get("user_uid"))).addProperty(req.get("user_uid"), req.get("nickname_ingroup"));
            return code("1");
        });
        on("rest/changeGroupNotice", req -> {
            JsonObject g = member(req.get("g_id"), req.get("user_uid"));
            String inGroup = members(g).get(req.get("user_uid")).getAsString();
            g.addProperty("g_notice", req.get("g_notice"));
            g.addProperty("g_notice_updatetime", gmt(System.currentTimeMillis()));
            g.addProperty("g_notice_updateuid", req.get("user_uid"));
            g.addProperty("g_notice_updatenick", inGroup.isEmpty() ? nickname(req.get("user_uid")) : inGroup);
            return code("1");
        });

        on("rest/getBigFileInfo", req -> {
            String md5 = req.get("file_md5");
            Map<Integer, byte[]> got = chunks.get(md5);
            JsonObject o = new JsonObject();
            o.addProperty("retCode", stored.containsKey("big/" + md5) ? "1" : got != null ? "2" : "0");
            o.addProperty("chunkCount", String.valueOf(got == null ? 0 : got.size()));
            return o;
        });
        on("rest/getProfileResources", req -> {
            JsonArray list = new JsonArray();
            if ("1".equals(req.get("res_type"))) {
                voices.getOrDefault(req.get("user_uid"), new ArrayList<>()).forEach(list::add);
            }
            return list;
        });
        on("rest/deleteProfileResource", req -> {
            for (List<JsonArray> rows : voices.values()) {
                rows.removeIf(r -> r.get(0).getAsString().equals(req.get("resource_id")));
            }
            return "已删除";
        });

        upload("MsgImageUploader", "image");
        upload("MsgVoiceUploader", "voice");
        upload("MyVoiceUploader", "pvoice");
        upload("LocationPreviewUploader", "location");
        upload("ShortVideoThumbUploader", "thumb");
        StandInServer.Handler chunked = req -> {
            String md5 = req.get("file_md5");
            byte[] b = req.files.get("file");
            if (md5 == null || b == null) {
                throw new StandInServer.Fail(500, "没有收到文件");
            }
            Map<Integer, byte[]> got = chunks.computeIfAbsent(md5, k -> new TreeMap<>());
            got.put(StandInServer.parseInt(req.get("chunk")), b);
            if (got.size() >= StandInServer.parseInt(req.get("chunks"))) {
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                got.values().forEach(whole::writeBytes);
                stored.put("big/" + md5, key(server.store(req.get("file_name"), whole.toByteArray())));
                chunks.remove(md5);
            }
            return "已上传";
        };
        on("BigFileUploader", chunked);
        on("ShortVideoUploader", chunked);
    }

    /** A route under rainbowchat_pro/; chat state is changed by one request (or IM packet) at a time. */
    private void on(String path, StandInServer.Handler handler) {
        server.routes.put("rainbowchat_pro/" + path, req -> {
            synchronized (this) {
                return handler.handle(req);
            }
        });
    }

    /** A whole-file uploader (fields user_uid, file_name, part file): the file is downloaded again by kind and name. */
    private void upload(String servlet, String kind) {
        on(servlet, req -> {
            byte[] b = req.files.get("file");
            String name = req.get("file_name");
            if (b == null || name == null) {
                throw new StandInServer.Fail(500, "没有收到文件");
            }
            String key = key(server.store(name, b));
            stored.put(kind + "/" + name, key);
            if (kind.equals("pvoice")) {
                JsonArray row = new JsonArray();
                row.add(key);
                row.add(name);
                row.add(String.format("%.1fKB", b.length / 1024.0));
                row.add("0");
                voices.computeIfAbsent(req.get("user_uid"), k -> new ArrayList<>()).add(row);
            }
            return "已上传";
        });
    }

    /** BinaryDownloader (action kind_d, file_name), BigFileDownloader (file_md5, skip_length), ShortVideo(Thumb)Downloader. */
    void download(HttpExchange ex) throws IOException {
        StandInServer.Req req = new StandInServer.Req(ex.getRequestURI().getPath(), ex);
        StandInServer.parse(req);
        byte[] body;
        synchronized (this) {
            String key = req.path.endsWith("BinaryDownloader") ? stored.get(String.valueOf(req.get("action")).replaceFirst("_d$", "") + "/" + req.get("file_name"))
                    : req.path.endsWith("ShortVideoThumbDownloader") ? stored.get("thumb/" + req.get("thumb_image_file_name"))
                    : stored.get("big/" + req.get("file_md5"));
            body = key == null ? null : server.files.get(key);
        }
        if (body != null) {
            body = Arrays.copyOfRange(body, Math.min(body.length, StandInServer.parseInt(req.get("skip_length"))), body.length);
        }
        StandInServer.reply(ex, body == null ? 404 : 200, body == null ? new byte[0] : body, "application/octet-stream");
    }

    static String key(String url) {
        return url.substring("/files/".length());
    }

    static StandInServer.Answer code(String code) {
        return new StandInServer.Answer(code, "操作成功");
    }

    static String stringOrNull(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static String gmt(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(time));
    }

    /** The seed account of a chat uid, or null. */
    JsonObject find(String uid) {
        for (JsonElement e : server.seed.getAsJsonArray("users")) {
            if (stringOrNull(e.getAsJsonObject().getAsJsonObject("user"), "imUid").equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject account(String uid) throws StandInServer.Fail {
        JsonObject a = find(uid);
        if (a == null) {
            throw new StandInServer.Fail(500, "用户不存在");
        }
        return a;
    }

    String nickname(String uid) {
        JsonObject a = find(uid);
        return a == null ? uid : stringOrNull(a.getAsJsonObject("user"), "nickname");
    }

    /** A user as the chat sees him (RosterElementEntity). */
    JsonObject roster(JsonObject account) {
        JsonObject u = account.getAsJsonObject("user"), r = new JsonObject();
        r.addProperty("user_uid", stringOrNull(u, "imUid"));
        r.addProperty("nickname", stringOrNull(u, "nickname"));
        r.addProperty("user_mail", stringOrNull(account, "loginName"));
        r.addProperty("user_sex", stringOrNull(u, "gender"));
        r.addProperty("userAvatarFileName", stringOrNull(u, "avator"));
        r.addProperty("whatsUp", stringOrNull(u, "whatsUp"));
        r.addProperty("userDesc", stringOrNull(u, "userDesc"));
        r.addProperty("maxFriend", "500");
        r.addProperty("liveStatus", relay != null && relay.online(stringOrNull(u, "imUid")) ? 1 : 0);
        return r;
    }

    Set<String> friendsOf(String uid) {
        return friends.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    void befriend(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    Map<String, JsonObject> requestsTo(String uid) {
        return requests.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    /** Keeps a chat message (OfflineMsgDTO) for a receiver that is offline. */
    void keep(String to, String chatType, String from, JsonObject body, JsonObject group) {
        JsonObject m = new JsonObject();
        m.addProperty("chat_type", chatType);
        m.addProperty("user_uid", from);
        m.addProperty("friend_user_uid", to);
        if (group != null) {
            m.addProperty("group_id", stringOrNull(group, "g_id"));
            m.addProperty("group_name", stringOrNull(group, "g_name"));
        }
        m.addProperty("nickName", body.has("nickName") ? stringOrNull(body, "nickName") : nickname(from));
        m.addProperty("msg_content", stringOrNull(body, "m"));
        m.addProperty("msg_type", body.has("ty") ? body.get("ty").getAsInt() : 0);
        m.addProperty("history_time2", String.valueOf(System.currentTimeMillis()));
        offline.computeIfAbsent(to, k -> new ArrayList<>()).add(m);
    }

    static JsonObject members(JsonObject g) {
        return g.getAsJsonObject("members");
    }

    JsonObject group(String gid) throws StandInServer.Fail {
        JsonObject g = groups.get(gid);
        if (g == null) {
            throw new StandInServer.Fail(500, "群不存在");
        }
        return g;
    }

    JsonObject member(String gid, String uid) throws StandInServer.Fail {
        JsonObject g = group(gid);
        if (!members(g).has(uid)) {
            throw new StandInServer.Fail(403, "你不在此群中");
        }
        return g;
    }

    JsonObject owned(String gid, String uid) throws StandInServer.Fail {
        JsonObject g = group(gid);
        if (!stringOrNull(g, "g_owner_user_uid").equals(uid)) {
            throw new StandInServer.Fail(403, "只有群主可以解散本群");
        }
        return g;
    }

    /** A group as the asking user sees it (GroupEntity). */
    JsonObject entity(JsonObject g, String uid) {
        JsonObject e = g.deepCopy();
        e.remove("members");
        e.addProperty("g_owner_name", nickname(stringOrNull(g, "g_owner_user_uid")));
        e.addProperty("g_member_count", String.valueOf(members(g).size()));
        e.addProperty("nickname_ingroup", members(g).has(uid) ? stringOrNull(members(g), uid) : null);
        e.addProperty("imIsInGroup", members(g).has(uid) ? "1" : "0");
        return e;
    }

    /** A group system message (MsgBody4Group of type 90 from "0"). */
    static JsonObject sys(JsonObject g, String content) {
        JsonObject b = new JsonObject();
        b.addProperty("ty", 90);
        b.addProperty("f", "0");
        b.addProperty("nickName", "");
        b.addProperty("t", stringOrNull(g, "g_id"));
        b.addProperty("m", content);
        return b;
    }

    /** Tells the online members of a group, except those named, a system message of the given typeu. */
    void tell(JsonObject g, int typeu, String content, List<String> except) {
        for (String uid : members(g).keySet()) {
            if (!except.contains(uid)) {
                relay.push(uid, typeu, sys(g, content).toString());
            }
        }
    }

    /** Tells the users added to a group that they were invited (typeu 46). */
    void invited(JsonObject g, String inviterNickname, List<String> added) {
        JsonObject o = new JsonObject();
        o.addProperty("g_id", stringOrNull(g, "g_id"));
        o.addProperty("g_name", stringOrNull(g, "g_name"));
        o.addProperty("initveBeNickName", inviterNickname);
        for (String uid : added) {
            relay.push(uid, 46, o.toString());
        }
    }
}
