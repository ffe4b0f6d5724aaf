// Stand-in for the platform's review routes (the audit hub's screens): articles, activities, organisations,
// organisation members, organisation notices, complaints about news and comments, department members, service
// functions, sensitive words, donation projects and donation transfers, and the user card by pid. Pending items start
// in seed.json's "auditNews" (joined to the shared "news"), "auditActivities", "auditOrganizations",
// "memberApplications", "notices", "complaints" (shared with HomeRoutes), "frameMembers", "auditFunctions",
// "auditKeywords", "donations" and "donationRecords". A decision changes the item's state, so it leaves the waiting
// list for the done list, and a pass puts it where it is used: the news list (status 1), "activities",
// "organizations" (and their "members"), "serviceHallFunctions", "sensitiveWords"; a comment deleted is gone.
// Only a user whose "examineUsers" flag allows the kind may list or decide (members: ifOrganization).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

final class AuditRoutes {

    final StandInServer server;

    AuditRoutes(StandInServer server) {
        this.server = server;
        for (String key : new String[]{"auditNews", "auditActivities", "auditOrganizations", "memberApplications", "notices",
                "frameMembers", "auditFunctions", "auditKeywords", "donations", "donationRecords"}) {
            if (!server.seed.has(key)) {
                server.seed.add(key, new JsonArray());
            }
        }
        for (JsonElement e : server.seed.getAsJsonArray("auditNews")) {
            server.seed.getAsJsonArray("news").add(e);
            HomeRoutes.view(server, e.getAsJsonObject());
        }
    }

    static void register(StandInServer server) {
        new AuditRoutes(server).routes();
    }

    void routes() {
        String school = server.seed.getAsJsonObject("school").get("schoolId").getAsString();
        server.routes.put("api/channel/getNewList", req -> {
            JsonObject user = reviewer(req, "ifChannel");
            List<String> asked = Arrays.asList(String.valueOf(req.get("allStatus")).split(","));
            return HomeRoutes.page(server, req, "news", n -> asked.contains(n.get("status").getAsString()), user, true);
        });
        server.routes.put("api/news/edit", req -> {
            reviewer(req, "ifChannel", "ifNews");
            JsonObject n = HomeRoutes.news(server, req.get("pid"));
            if (n == null) {
                throw new StandInServer.Fail(500, "文章不存在");
            }
            n.addProperty("status", StandInServer.parseInt(req.get("status")));
            return "审核成功";
        });
        server.routes.put("api/alumniActivity/examineList/" + school, req -> list(req, "ifActivity", "auditActivities", "state", "0", null));
        server.routes.put("api/alumniActivity/examine", req -> decide(req, "ifActivity", "auditActivities", "pid", "state", "0",
                a -> server.seed.getAsJsonArray("activities").add(a)));
        server.routes.put("api/organization/xyh/examineList/" + school, req -> list(req, "ifOrganization", "auditOrganizations", "state", "0", null));
        server.routes.put("api/organization/examine", req -> decide(req, "ifOrganization", "auditOrganizations", "id", "state", "0",
                o -> server.seed.getAsJsonArray("organizations").add(o)));
        server.routes.put("api/organizationTop/examineList/" + school, req -> {
            return list(req, "ifOrganization", "memberApplications", "state", "0", m -> {
                JsonObject u = HomeRoutes.userByPid(server, m.get("userId").getAsString());
                m.add("name", u.get("userName"));
                m.add("phone", u.get("phone"));
                m.add("avator", u.get("avator"));
                JsonObject org = org(m.get("organizationIds").getAsString());
                m.add("organizationName", org == null ? null : org.get("name"));
            });
        });
        server.routes.put("api/organizationTop/examine", req -> decide(req, "ifOrganization", "memberApplications", "id", "state", "0", m -> {
            JsonObject org = org(m.get("organizationIds").getAsString());
            if (org != null && !org.getAsJsonArray("members").contains(m.get("userId"))) {
                org.getAsJsonArray("members").add(m.get("userId"));
            }
        }));
        server.routes.put("api/notice/list/" + school, req -> {
            req.params.put("state", req.get("status"));
            return list(req, "ifInformation", "notices", "status", "0", n -> n.add("createUser", HomeRoutes.userByPid(server, n.get("crtUser").getAsString())));
        });
        server.routes.put("api/notice/examine", req -> {
            req.params.put("state", req.get("status"));
            return decide(req, "ifInformation", "notices", "id", "status", "0", null);
        });
        server.routes.put("api/complaint/listNews", req -> complaints(req, 0));
        server.routes.put("api/complaint/listDiscuss", req -> complaints(req, 1));
        server.routes.put("api/complaint/remove", req -> {
            reviewer(req, "ifNews");
            List<String> ids = Arrays.asList(String.valueOf(req.get("ids")).split(","));
            drop(server.seed.getAsJsonArray("complaints"), c -> ids.contains(HomeRoutes.pid(c)));
            return "处理成功";
        });
        server.routes.put("api/userDiscussNews/edit", req -> {
            reviewer(req, "ifNews");
            String pid = req.get("pid");
            if (StandInServer.parseInt(req.get("status")) == 0) {
                drop(server.seed.getAsJsonArray("newsComments"), d -> pid.equals(HomeRoutes.pid(d))
                        || d.has("relationId") && pid.equals(d.get("relationId").getAsString()));
            }
            return "删除成功";
        });
        server.routes.put("api/member/memberList", req -> list(req, "ifDepartmentPermit", "frameMembers", "state", "0", null));
        server.routes.put("api/member/edit", req -> decide(req, "ifDepartmentPermit", "frameMembers", "pid", "state", "0", null));
        server.routes.put("api/hallExamineUser/getServiceHallFunctionList", req -> list(req, "ifNews", "auditFunctions", "state", "2", null));
        server.routes.put("api/hallExamineUser/editServiceHallFunction", req -> decide(req, "ifNews", "auditFunctions", "pid", "state", "2", f -> {
            JsonObject tile = new JsonObject();
            for (String key : new String[]{"pid", "functionName", "functionIcon", "functionUrl"}) {
                tile.add(key, f.get(key));
            }
            tile.addProperty("type", 1);
            server.seed.getAsJsonArray("serviceHallFunctions").add(tile);
        }));
        server.routes.put("api/sensitiveWord/xyh/examineList/" + school, req -> list(req, "ifSensitiveWord", "auditKeywords", "state", "2", null));
        server.routes.put("api/sensitiveWord/examine", req -> decide(req, "ifSensitiveWord", "auditKeywords", "pid", "state", "2",
                k -> server.seed.getAsJsonArray("sensitiveWords").add(k.get("word"))));
        server.routes.put("api/Donation/getDonationList/" + school, req -> {
            req.params.put("state", req.get("status"));
            return list(req, "ifDonation", "donations", "status", "0", null);
        });
        server.routes.put("api/Donation/getDonationRecordList", req -> {
            req.params.put("state", req.get("mark"));
            return list(req, "ifDonationRecord", "donationRecords", "mark", "0", null);
        });
        server.routes.put("api/Donation/editDonationRecord", req -> {
            req.params.put("state", req.get("mark"));
            return decide(req, "ifDonationRecord", "donationRecords", "pid", "mark", "0", null);
        });
        for (JsonElement e : server.seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().getAsJsonObject("user");
            server.routes.putIfAbsent("api/user/getUserInfo/" + HomeRoutes.pid(u), req -> {
                server.user(req);
                JsonObject o = new JsonObject();
                for (String key : new String[]{"userPid", "imUid", "no", "userName", "nickname", "avator", "gender"}) {
                    o.addProperty(key, u.get(key).getAsString());
                }
                o.addProperty("ifFollow", false);
                return o;
            });
        }
    }

    /** The user when the examineUsers flags give them one of the flags named; anyone else is refused. */
    JsonObject reviewer(StandInServer.Req req, String... flags) throws StandInServer.Fail {
        JsonObject user = server.user(req);
        JsonObject all = server.seed.has("examineUsers") ? server.seed.getAsJsonObject("examineUsers") : new JsonObject();
        JsonObject mine = all.has(HomeRoutes.pid(user)) ? all.getAsJsonObject(HomeRoutes.pid(user)) : new JsonObject();
        for (String flag : flags) {
            if (mine.has(flag) && mine.get(flag).getAsInt() >= 1) {
                return user;
            }
        }
        throw new StandInServer.Fail(500, "您没有审核权限");
    }

    /** One page of the list's items: the waiting ones when the asked state is the waiting value, else the handled ones. */
    Object list(StandInServer.Req req, String flag, String key, String field, String waiting, Consumer<JsonObject> fill) throws StandInServer.Fail {
        reviewer(req, flag);
        boolean wait = waiting.equals(String.valueOf(StandInServer.parseInt(req.get("state"))));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray(key)) {
            if (wait == waiting.equals(e.getAsJsonObject().get(field).getAsString())) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                if (fill != null) {
                    fill.accept(o);
                }
                rows.add(0, o);
            }
        }
        return WorkspaceRoutes.page(rows, req);
    }

    /** Sets a waiting item's state to the one asked; on a pass (1) hands a copy of it to where it is used. */
    Object decide(StandInServer.Req req, String flag, String key, String id, String field, String waiting, Consumer<JsonObject> pass) throws StandInServer.Fail {
        reviewer(req, flag);
        for (JsonElement e : server.seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(id).getAsString().equals(req.get(id))) {
                if (!waiting.equals(o.get(field).getAsString())) {
                    throw new StandInServer.Fail(500, "该记录已审核");
                }
                int state = StandInServer.parseInt(req.get("state"));
                o.addProperty(field, state);
                if (state == 1 && pass != null) {
                    JsonObject copy = o.deepCopy();
                    copy.remove(field);
                    pass.accept(copy);
                }
                return "审核成功";
            }
        }
        throw new StandInServer.Fail(500, "记录不存在");
    }

    /** The complaints still open about news (type 0) or comments (type 1), with what they are about and who made them. */
    Object complaints(StandInServer.Req req, int type) throws StandInServer.Fail {
        reviewer(req, "ifNews");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("complaints")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject n = HomeRoutes.news(server, c.has("newId") ? c.get("newId").getAsString() : "");
            JsonObject d = type == 1 && c.has("discussId") ? HomeRoutes.find(server, "newsComments", c.get("discussId").getAsString()) : null;
            if (c.get("type").getAsInt() == type && n != null && (type == 0 || d != null)) {
                JsonObject o = c.deepCopy();
                o.add("newsTitle", n.get("title"));
                o.add("crtUser", c.get("userPid"));
                o.add("createUser", HomeRoutes.userByPid(server, c.get("userPid").getAsString()));
                if (d != null) {
                    o.add("discuss", d.get("content"));
                }
                rows.add(0, o);
            }
        }
        return WorkspaceRoutes.page(rows, req);
    }

    static void drop(JsonArray list, Predicate<JsonObject> gone) {
        for (Iterator<JsonElement> i = list.iterator(); i.hasNext(); ) {
            if (gone.test(i.next().getAsJsonObject())) {
                i.remove();
            }
        }
    }

    /** The organisation, a listed one first, else one still waiting for review. */
    JsonObject org(String id) {
        for (String key : new String[]{"organizations", "auditOrganizations"}) {
            for (JsonElement e : server.seed.getAsJsonArray(key)) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
