// Stand-in for the platform's organisation routes: the organisation list by type, creating one (it waits in
// "auditOrganizations" for the audit routes' review, with its chat group made at once), the home page with the member
// flag, cover, badge and introduction changes by the creator, join requests (they wait in "memberApplications" for the
// member audit) and leaving (not for the creator), the organisation's news ("notices": a new one waits with status 0
// for the notice audit; status 1 are listed), its moments ("blogs" with "organizationId", likes, "blogComments" and
// replies) and its albums ("orgAlbums") with their pictures ("orgPictures"). The types are seed.json's "orgTypes".
// A member's chat-group place follows the organisation's members through the chat REST routes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

final class OrgRoutes {

    final StandInServer server;

    OrgRoutes(StandInServer server) {
        this.server = server;
        for (String key : new String[]{"orgTypes", "organizations", "auditOrganizations", "memberApplications", "notices", "blogs",
                "blogComments", "orgAlbums", "orgPictures", "activities"}) {
            if (!server.seed.has(key)) {
                server.seed.add(key, new JsonArray());
            }
        }
    }

    static void register(StandInServer server) {
        new OrgRoutes(server).routes();
    }

    void routes() {
        String school = server.seed.getAsJsonObject("school").get("schoolId").getAsString();
        server.routes.put("api/organization/xyh/organization/" + school, req -> {
            JsonObject user = HomeRoutes.userOrNull(server, req);
            int type = StandInServer.parseInt(req.get("type"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : server.seed.getAsJsonArray("organizations")) {
                if (type == 0 || e.getAsJsonObject().has("type") && e.getAsJsonObject().get("type").getAsInt() == type) {
                    rows.add(row(e.getAsJsonObject(), user));
                }
            }
            JsonObject o = new JsonObject();
            o.add("organizationTypeList", server.seed.get("orgTypes"));
            o.add("tableDataInfo", WorkspaceRoutes.page(rows, req));
            return o;
        });
        server.routes.put("api/organization/xyh/organizationSave/" + school, req -> {
            JsonObject user = server.user(req);
            String name = req.get("name");
            if (HomeRoutes.blank(name) || HomeRoutes.blank(req.get("badge")) || HomeRoutes.blank(req.get("pictureUrl"))) {
                throw new StandInServer.Fail(500, "请填写完整的组织信息");
            }
            if (req.get("introduction") == null || req.get("introduction").trim().length() < 25) {
                throw new StandInServer.Fail(500, "组织简介不能少于25个字");
            }
            String typeName = null;
            for (JsonElement t : server.seed.getAsJsonArray("orgTypes")) {
                int type = t.getAsJsonObject().get("type").getAsInt();
                typeName = type != 0 && type == StandInServer.parseInt(req.get("type")) ? t.getAsJsonObject().get("typeName").getAsString() : typeName;
            }
            if (typeName == null) {
                throw new StandInServer.Fail(500, "请选择组织类型");
            }
            for (String key : new String[]{"organizations", "auditOrganizations"}) {
                for (JsonElement e : server.seed.getAsJsonArray(key)) {
                    if (name.trim().equals(e.getAsJsonObject().get("name").getAsString())) {
                        throw new StandInServer.Fail(500, "该组织名称已存在");
                    }
                }
            }
            JsonObject org = new JsonObject();
            org.addProperty("id", "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            org.addProperty("name", name.trim());
            org.addProperty("type", StandInServer.parseInt(req.get("type")));
            org.addProperty("typeName", typeName);
            for (String key : new String[]{"badge", "pictureUrl", "introduction"}) {
                org.addProperty(key, req.get(key).trim());
            }
            org.add("crtUser", user.get("userPid"));
            org.addProperty("crtTime", HomeRoutes.now());
            JsonArray members = new JsonArray();
            members.add(user.get("userPid"));
            org.add("members", members);
            JsonObject group = (JsonObject) chat("createGroup", "owner_uid", user.get("imUid").getAsString(),
                    "owner_nickname", user.get("nickname").getAsString(), "members", "[]");
            org.add("imGroupId", group.get("g_id"));
            chat("changeGroupName", "g_id", group.get("g_id").getAsString(), "user_uid", user.get("imUid").getAsString(),
                    "nickname", user.get("nickname").getAsString(), "g_name", name.trim());
            org.addProperty("state", 0);
            server.seed.getAsJsonArray("auditOrganizations").add(org);
            return "创建成功，等待审核";
        });
        server.routes.put("api/organizationTop/xyh/organizationTop/" + school, req -> {
            JsonObject user = server.user(req);
            JsonObject org = org(req.get("id"));
            JsonObject o = new JsonObject();
            JsonArray top = new JsonArray();
            boolean member = org != null && isMember(org, user);
            if (org != null) {
                top.add(row(org, user));
            }
            if (member && org.has("imGroupId")) {
                inviteToGroup(org, user);
            }
            o.addProperty("member", member ? 1 : 0);
            o.add("top", top);
            return o;
        });
        server.routes.put("api/organization/xyh/organizationUpdate/" + school, req -> {
            JsonObject org = own(req, req.get("id"));
            if (req.get("introduction") != null && req.get("introduction").trim().length() < 25) {
                throw new StandInServer.Fail(500, "组织简介不能少于25个字");
            }
            for (String key : new String[]{"badge", "pictureUrl", "introduction"}) {
                if (!HomeRoutes.blank(req.get(key))) {
                    org.addProperty(key, req.get(key).trim());
                }
            }
            return "修改成功";
        });
        server.routes.put("api/organizationTop/xyh/save/" + school, req -> {
            JsonObject user = server.user(req);
            JsonObject org = listed(req.get("organizeDeptPid"));
            if (isMember(org, user)) {
                throw new StandInServer.Fail(500, "您已是该组织成员");
            }
            for (JsonElement e : server.seed.getAsJsonArray("memberApplications")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("userId").getAsString().equals(HomeRoutes.pid(user)) && m.get("organizationIds").getAsString().equals(org.get("id").getAsString())
                        && "0".equals(m.get("state").getAsString())) {
                    throw new StandInServer.Fail(500, "申请已提交，请等待审核");
                }
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", "m" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            m.add("userId", user.get("userPid"));
            m.add("organizationIds", org.get("id"));
            for (String key : new String[]{"remake", "name", "phone"}) {
                m.addProperty(key, req.get(key));
            }
            m.addProperty("crtTime", HomeRoutes.now());
            m.addProperty("state", "0");
            server.seed.getAsJsonArray("memberApplications").add(m);
            return "申请已提交";
        });
        server.routes.put("api/organizationTop/xyh/exit/" + school, req -> {
            JsonObject user = server.user(req);
            JsonObject org = listed(req.get("organizeDeptPid"));
            if (user.get("userPid").equals(org.get("crtUser"))) {
                throw new StandInServer.Fail(500, "管理员不能退出自己创建的组织");
            }
            if (!org.getAsJsonArray("members").remove(user.get("userPid"))) {
                throw new StandInServer.Fail(500, "您不是该组织成员");
            }
            if (org.has("imGroupId")) {
                try {
                    chat("deleteOrQuitGroup", "g_id", org.get("imGroupId").getAsString(), "operator_uid", user.get("imUid").getAsString(),
                            "operator_nickname", user.get("nickname").getAsString(), "members", "[[\"\",\"" + user.get("imUid").getAsString() + "\"]]");
                } catch (StandInServer.Fail notInGroup) {
                    // already out of the group
                }
            }
            return "退出成功";
        });

        // News: members read the published ones; the creator writes them (they wait for the notice audit) and deletes them.
        server.routes.put("api/notice/getOrganizationInformationList/" + school, req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : server.seed.getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("organizeDeptPid").getAsString().equals(req.get("organizeDeptPid")) && n.get("status").getAsInt() == 1) {
                    JsonObject o = n.deepCopy();
                    o.add("createUser", HomeRoutes.userByPid(server, n.get("crtUser").getAsString()));
                    rows.add(0, o);
                }
            }
            return WorkspaceRoutes.page(rows, req);
        });
        server.routes.put("api/notice/add/" + school, req -> {
            JsonObject org = own(req, req.get("organizeDeptPid"));
            if (HomeRoutes.blank(req.get("title")) || HomeRoutes.blank(req.get("content"))) {
                throw new StandInServer.Fail(500, "请输入标题和内容");
            }
            JsonObject n = new JsonObject();
            n.addProperty("id", "on" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            n.add("organizeDeptPid", org.get("id"));
            n.addProperty("title", req.get("title").trim());
            n.addProperty("content", req.get("content"));
            n.addProperty("picture", req.get("picture") == null ? "" : req.get("picture"));
            n.addProperty("type", StandInServer.parseInt(req.get("type")));
            n.add("crtUser", org.get("crtUser"));
            n.addProperty("crtTime", HomeRoutes.now());
            n.addProperty("readNumber", 0);
            n.addProperty("status", 0);
            server.seed.getAsJsonArray("notices").add(n);
            return "发布成功，正在审核中";
        });
        server.routes.put("api/notice/remove", req -> {
            List<String> ids = Arrays.asList(String.valueOf(req.get("ids")).split(","));
            List<JsonObject> gone = new ArrayList<>();
            for (JsonElement e : server.seed.getAsJsonArray("notices")) {
                if (ids.contains(e.getAsJsonObject().get("id").getAsString())) {
                    own(req, e.getAsJsonObject().get("organizeDeptPid").getAsString());
                    gone.add(e.getAsJsonObject());
                }
            }
            if (gone.isEmpty()) {
                throw new StandInServer.Fail(500, "资讯不存在");
            }
            gone.forEach(server.seed.getAsJsonArray("notices")::remove);
            return "删除成功";
        });

        // Moments: members post them under the organisation; anyone logged in likes and comments.
        server.routes.put("api/blog/blogListByOrganization", req -> {
            JsonObject user = HomeRoutes.userOrNull(server, req);
            String org = req.get("organizationId");
            JsonObject page = HomeRoutes.page(server, req, "blogs", b -> b.has("organizationId") && b.get("organizationId").getAsString().equals(org), user, true);
            for (JsonElement e : page.getAsJsonArray("rows")) {
                blog(e.getAsJsonObject());
            }
            return page;
        });
        server.routes.put("api/blog/add", req -> {
            JsonObject user = server.user(req);
            JsonObject org = listed(req.get("organizationId"));
            if (!isMember(org, user)) {
                throw new StandInServer.Fail(500, "只有组织成员可以发布动态");
            }
            String images = req.get("images") == null ? "" : req.get("images").replaceAll(",+$", "");
            if (HomeRoutes.blank(req.get("content")) && images.isEmpty()) {
                throw new StandInServer.Fail(500, "请输入动态内容");
            }
            JsonObject b = new JsonObject();
            b.addProperty("pid", "b" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            b.add("crtUser", user.get("userPid"));
            b.addProperty("content", req.get("content") == null ? "" : req.get("content"));
            b.addProperty("images", images);
            b.addProperty("address", req.get("address") == null ? "" : req.get("address"));
            b.add("organizationId", org.get("id"));
            b.addProperty("crtTime", HomeRoutes.now());
            b.add("likes", new JsonArray());
            server.seed.getAsJsonArray("blogs").add(b);
            view(b);
            return "发布成功";
        });
        for (JsonElement e : server.seed.getAsJsonArray("blogs")) {
            view(e.getAsJsonObject());
        }
        server.routes.put("api/blogByLike/updateLikeBlog", req -> {
            JsonPrimitive me = new JsonPrimitive(HomeRoutes.pid(server.user(req)));
            JsonObject b = HomeRoutes.find(server, "blogs", req.get("blogId"));
            if (b == null) {
                throw new StandInServer.Fail(500, "动态不存在");
            }
            if (!b.has("likes")) {
                b.add("likes", new JsonArray());
            }
            if (b.getAsJsonArray("likes").remove(me)) {
                return "取消点赞";
            }
            b.getAsJsonArray("likes").add(me);
            return "点赞成功";
        });
        server.routes.put("api/discuss/discusslist", req -> comments(req, null));
        server.routes.put("api/discuss/list", req -> comments(req, req.get("relationId")));
        server.routes.put("api/discuss/add", req -> {
            JsonObject user = server.user(req);
            if (HomeRoutes.find(server, "blogs", req.get("blogId")) == null) {
                throw new StandInServer.Fail(500, "动态不存在");
            }
            if (HomeRoutes.blank(req.get("content"))) {
                throw new StandInServer.Fail(500, "请输入评论内容");
            }
            JsonObject d = new JsonObject();
            d.addProperty("pid", "bd" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            d.addProperty("blogId", req.get("blogId"));
            d.add("crtUser", user.get("userPid"));
            d.addProperty("content", req.get("content").trim());
            d.addProperty("crtTime", HomeRoutes.now());
            if (!HomeRoutes.blank(req.get("relationId"))) {
                d.addProperty("relationId", req.get("relationId"));
                d.addProperty("discussUser", HomeRoutes.blank(req.get("discussUser")) ? null : req.get("discussUser"));
            }
            server.seed.getAsJsonArray("blogComments").add(d);
            return "评论成功";
        });

        // Albums: members make them and add pictures; the creator deletes albums and pictures.
        server.routes.put("api/organizationPhoto/xyh/organizationPhotoList/" + school, req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.seed.getAsJsonArray("orgAlbums")) {
                if (e.getAsJsonObject().get("organizationId").getAsString().equals(req.get("organizationId"))) {
                    list.add(e);
                }
            }
            return list;
        });
        server.routes.put("api/organizationPhoto/xyh/organizationPhotoSave/" + school, req -> {
            JsonObject user = server.user(req);
            JsonObject org = listed(req.get("organizationId"));
            if (!isMember(org, user)) {
                throw new StandInServer.Fail(500, "只有组织成员可以创建相册");
            }
            if (req.get("name") == null || req.get("name").trim().length() < 2 || HomeRoutes.blank(req.get("url"))) {
                throw new StandInServer.Fail(500, "请输入相册名称并选择封面");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", "al" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            a.add("organizationId", org.get("id"));
            a.addProperty("name", req.get("name").trim());
            a.addProperty("url", req.get("url"));
            a.add("crtUser", user.get("userPid"));
            a.addProperty("crtTime", HomeRoutes.now());
            server.seed.getAsJsonArray("orgAlbums").add(a);
            return "创建成功";
        });
        server.routes.put("api/organizationPhoto/xyh/organizationPhotoDelete", req -> {
            JsonObject a = album(req.get("id"));
            own(req, a.get("organizationId").getAsString());
            server.seed.getAsJsonArray("orgAlbums").remove(a);
            AuditRoutes.drop(server.seed.getAsJsonArray("orgPictures"), p -> p.get("modelPid").getAsString().equals(req.get("id")));
            return "删除成功";
        });
        server.routes.put("api/picture/list/" + school, req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.seed.getAsJsonArray("orgPictures")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("modelPid").getAsString().equals(req.get("pid")) && p.get("model").getAsString().equals(req.get("model"))) {
                    JsonObject o = new JsonObject();
                    o.add("pid", p.get("pid"));
                    o.add("url", p.get("url"));
                    list.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.add("pictureList", list);
            return o;
        });
        server.routes.put("api/picture/xyh/savePicture/" + school, req -> {
            JsonObject user = server.user(req);
            JsonObject a = album(req.get("pid"));
            if (!isMember(listed(a.get("organizationId").getAsString()), user)) {
                throw new StandInServer.Fail(500, "只有组织成员可以上传图片");
            }
            for (String url : String.valueOf(req.get("url")).split(",")) {
                if (!HomeRoutes.blank(url) && !"null".equals(url)) {
                    JsonObject p = new JsonObject();
                    p.addProperty("pid", "pc" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
                    p.addProperty("model", req.get("model"));
                    p.add("modelPid", a.get("id"));
                    p.addProperty("url", url.trim());
                    p.add("crtUser", user.get("userPid"));
                    server.seed.getAsJsonArray("orgPictures").add(p);
                }
            }
            return "上传成功";
        });
        server.routes.put("api/picture/xyh/deletePicture/" + school, req -> {
            JsonObject p = HomeRoutes.find(server, "orgPictures", req.get("pictureId"));
            if (p == null) {
                throw new StandInServer.Fail(500, "图片不存在");
            }
            own(req, album(p.get("modelPid").getAsString()).get("organizationId").getAsString());
            server.seed.getAsJsonArray("orgPictures").remove(p);
            return "删除成功";
        });
    }

    /** An organisation as the list and home page read it: no member list, the counts and the creator's names. */
    JsonObject row(JsonObject org, JsonObject user) {
        JsonObject o = org.deepCopy();
        o.remove("members");
        o.addProperty("peopleNumber", String.valueOf(org.getAsJsonArray("members").size()));
        int acts = 0;
        for (JsonElement e : server.seed.getAsJsonArray("activities")) {
            acts += org.get("id").getAsString().equals(MotionRoutes.text(e.getAsJsonObject(), "organizeDeptPid")) ? 1 : 0;
        }
        o.addProperty("activityNumber", String.valueOf(acts));
        JsonObject creator = org.has("crtUser") ? HomeRoutes.userByPid(server, org.get("crtUser").getAsString()) : null;
        if (creator != null) {
            o.add("crtUserNickname", creator.get("nickname"));
            o.addProperty("crtUserNo", creator.get("no").getAsString());
        }
        o.addProperty("member", user != null && isMember(org, user) ? 1 : 0);
        return o;
    }

    /** A moment as the lists read it (HomeRoutes.row gave the author and likes): its picture and comment counts. */
    JsonObject blog(JsonObject b) {
        String images = b.has("images") ? b.get("images").getAsString() : "";
        b.addProperty("imageNum", images.isEmpty() ? 0 : images.split(",").length);
        int n = 0;
        for (JsonElement e : server.seed.getAsJsonArray("blogComments")) {
            n += e.getAsJsonObject().get("blogId").getAsString().equals(HomeRoutes.pid(b)) && !e.getAsJsonObject().has("relationId") ? 1 : 0;
        }
        b.addProperty("discussNum", String.valueOf(n));
        return b;
    }

    /** The moment's detail is asked for under its own path; each view counts. */
    void view(JsonObject b) {
        server.routes.put("api/blog/view/" + HomeRoutes.pid(b), req -> {
            if (!server.seed.getAsJsonArray("blogs").contains(b)) {
                throw new StandInServer.Fail(500, "动态不存在");
            }
            b.addProperty("readNum", (b.has("readNum") ? b.get("readNum").getAsInt() : 0) + 1);
            return blog(HomeRoutes.row(server, b, HomeRoutes.userOrNull(server, req)));
        });
    }

    /** A page of a moment's top comments (relation null, each with its reply count) or of the replies to one comment. */
    Object comments(StandInServer.Req req, String relation) {
        String blog = req.get("blogId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("blogComments")) {
            JsonObject d = e.getAsJsonObject();
            String r = d.has("relationId") ? d.get("relationId").getAsString() : null;
            if (d.get("blogId").getAsString().equals(blog) && (relation == null ? r == null : relation.equals(r))) {
                JsonObject o = d.deepCopy();
                o.add("createUser", HomeRoutes.userByPid(server, d.get("crtUser").getAsString()));
                if (d.has("discussUser") && !d.get("discussUser").isJsonNull()) {
                    o.add("discussUserInfo", HomeRoutes.userByPid(server, d.get("discussUser").getAsString()));
                }
                int replies = 0;
                for (JsonElement x : server.seed.getAsJsonArray("blogComments")) {
                    replies += x.getAsJsonObject().has("relationId") && x.getAsJsonObject().get("relationId").getAsString().equals(HomeRoutes.pid(d)) ? 1 : 0;
                }
                o.addProperty("discussNum", replies);
                rows.add(relation == null ? 0 : rows.size(), o);
            }
        }
        return WorkspaceRoutes.page(rows, req);
    }

    boolean isMember(JsonObject org, JsonObject user) {
        return org.getAsJsonArray("members").contains(user.get("userPid"));
    }

    /** A listed (reviewed) organisation, or null. */
    JsonObject org(String id) {
        for (JsonElement e : server.seed.getAsJsonArray("organizations")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject listed(String id) throws StandInServer.Fail {
        JsonObject org = org(id);
        if (org == null) {
            throw new StandInServer.Fail(500, "组织不存在");
        }
        return org;
    }

    /** The organisation when the logged-in user created it; anyone else is refused. */
    JsonObject own(StandInServer.Req req, String id) throws StandInServer.Fail {
        JsonObject user = server.user(req);
        JsonObject org = listed(id);
        if (!user.get("userPid").equals(org.get("crtUser"))) {
            throw new StandInServer.Fail(500, "只有组织管理员可以操作");
        }
        return org;
    }

    JsonObject album(String id) throws StandInServer.Fail {
        for (JsonElement e : server.seed.getAsJsonArray("orgAlbums")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(500, "相册不存在");
    }

    /** Puts a member into the organisation's chat group (the creator, its owner, invites), if not in it yet. */
    void inviteToGroup(JsonObject org, JsonObject user) throws StandInServer.Fail {
        JsonObject owner = HomeRoutes.userByPid(server, org.get("crtUser").getAsString());
        try {
            Object g = chat("getGroupInfo", "g_id", org.get("imGroupId").getAsString(), "user_uid", user.get("imUid").getAsString());
            if (!(g instanceof JsonObject) || "1".equals(((JsonObject) g).get("imIsInGroup").getAsString())) {
                return;
            }
            chat("inviteToGroup", "g_id", org.get("imGroupId").getAsString(), "inviter_uid", owner.get("imUid").getAsString(),
                    "inviter_nickname", owner.get("nickname").getAsString(), "members", "[[\"\",\"" + user.get("imUid").getAsString() + "\"]]");
        } catch (StandInServer.Fail noGroup) {
            // the group was dismissed in the chat
        }
    }

    /** Calls a chat REST action of the stand-in's chat host. */
    Object chat(String action, String... params) throws StandInServer.Fail {
        StandInServer.Req r = new StandInServer.Req("rainbowchat_pro/rest/" + action, null);
        for (int i = 0; i < params.length; i += 2) {
            r.params.put(params[i], params[i + 1]);
        }
        return server.routes.get(r.path).handle(r);
    }
}
