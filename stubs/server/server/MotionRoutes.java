// Stand-in for the platform's activity routes: the activity list (filters joined / sent by me, type, status,
// organisation; paged, newest first) with the activity types, creating an activity, cancelling one's own activity
// while nobody has joined, and the members of an organisation (the payee picker). State lives in seed.json's
// "activities" (shared with MineRoutes), "activityTypes" and "organizations".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class MotionRoutes {

    static void register(StandInServer server) {
        String school = server.seed.getAsJsonObject("school").get("schoolId").getAsString();
        // join 1: activities I joined, 2: activities I started; activityStatus 1: open (status "1"), 2: ended ("2").
        server.routes.put("api/alumniActivity/getAlumniActivityList/" + school, req -> {
            JsonObject user = HomeRoutes.userOrNull(server, req);
            String me = user == null ? "" : HomeRoutes.pid(user);
            int join = StandInServer.parseInt(req.get("join"));
            int type = StandInServer.parseInt(req.get("activityType"));
            int status = StandInServer.parseInt(req.get("activityStatus"));
            String org = req.get("organizeDeptPid");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : server.seed.getAsJsonArray("activities")) {
                JsonObject a = e.getAsJsonObject();
                if ((join != 1 || a.getAsJsonArray("involved").contains(new JsonPrimitive(me)))
                        && (join != 2 || me.equals(text(a, "initiatorUserPid")))
                        && (type == 0 || a.has("activityType") && a.get("activityType").getAsInt() == type)
                        && (status == 0 || String.valueOf(status).equals(text(a, "status")))
                        && (org == null || org.isEmpty() || org.equals(text(a, "organizeDeptPid")))) {
                    found.add(0, a);
                }
            }
            int size = Math.max(1, StandInServer.parseInt(req.get("pageSize")));
            int from = (Math.max(1, StandInServer.parseInt(req.get("pageNum"))) - 1) * size;
            JsonArray rows = new JsonArray();
            for (int i = from; i < Math.min(found.size(), from + size); i++) {
                rows.add(MineRoutes.activity(found.get(i), me));
            }
            JsonObject o = new JsonObject();
            o.add("tableDataInfo", MineRoutes.paged(rows, (found.size() + size - 1) / size));
            o.add("activityTypeList", server.seed.get("activityTypes"));
            return o;
        });
        server.routes.put("api/alumniActivity/deleteActivity", req -> {
            String me = HomeRoutes.pid(server.user(req));
            JsonObject a = HomeRoutes.find(server, "activities", req.get("pid"));
            if (a == null || !me.equals(text(a, "initiatorUserPid")) || a.getAsJsonArray("involved").size() > 0) {
                throw new StandInServer.Fail(500, "只能取消自己发起且无人报名的活动");
            }
            server.seed.getAsJsonArray("activities").remove(a);
            return "取消成功";
        });
        server.routes.put("api/alumniActivity/addNewActivity/" + school, req -> {
            JsonObject user = server.user(req);
            for (String key : new String[]{"activityCoverPicture", "activityName", "beginTime", "endTime", "involvedEndTime", "details", "place"}) {
                if (HomeRoutes.blank(req.get(key))) {
                    throw new StandInServer.Fail(500, "请填写完整的活动信息：" + key);
                }
            }
            if (req.get("beginTime").compareTo(req.get("endTime")) >= 0 || req.get("involvedEndTime").compareTo(req.get("endTime")) > 0) {
                throw new StandInServer.Fail(500, "活动时间不正确");
            }
            int type = StandInServer.parseInt(req.get("activityType"));
            boolean known = false;
            for (JsonElement e : server.seed.getAsJsonArray("activityTypes")) {
                known |= type != 0 && e.getAsJsonObject().get("dictSort").getAsInt() == type;
            }
            if (!known || StandInServer.parseInt(req.get("planNumber")) <= 0) {
                throw new StandInServer.Fail(500, "活动类别或人数不正确");
            }
            boolean pay = StandInServer.parseInt(req.get("needMoney")) == 1;
            if (pay && (HomeRoutes.blank(req.get("targetMoney")) || HomeRoutes.blank(req.get("QRCoderPicture")) || HomeRoutes.blank(req.get("payeeUserPid")))) {
                throw new StandInServer.Fail(500, "请填写收款信息");
            }
            JsonObject a = new JsonObject();
            String org = req.get("organizeDeptPid");
            if (!HomeRoutes.blank(org)) {
                JsonObject o = null;
                for (JsonObject mine : MineRoutes.mine(server, "organizations", "members", HomeRoutes.pid(user))) {
                    o = org.equals(mine.get("id").getAsString()) ? mine : o;
                }
                if (o == null) {
                    throw new StandInServer.Fail(500, "只能以自己加入的组织发起活动");
                }
                a.addProperty("organizeDeptPid", org);
                a.add("organizeDept", o.get("name"));
                a.add("organizeDeptAvator", o.get("badge"));
            }
            a.addProperty("pid", UUID.randomUUID().toString().replace("-", ""));
            for (String key : new String[]{"activityName", "activityCoverPicture", "beginTime", "endTime", "involvedEndTime", "details", "place"}) {
                a.addProperty(key, req.get(key).trim());
            }
            for (String key : new String[]{"activityType", "planNumber", "needMoney", "openState"}) {
                a.addProperty(key, StandInServer.parseInt(req.get(key)));
            }
            if (pay) {
                for (String key : new String[]{"targetMoney", "QRCoderPicture", "payeeUserPid"}) {
                    a.addProperty(key, req.get(key));
                }
            }
            a.add("initiatorUser", user.get("nickname"));
            a.add("initiatorUserAvatar", user.get("avator"));
            a.add("initiatorUserPid", user.get("userPid"));
            a.addProperty("status", "1");
            a.addProperty("views", "0");
            for (String key : new String[]{"involved", "likes", "comments"}) {
                a.add(key, new JsonArray());
            }
            server.seed.getAsJsonArray("activities").add(a);
            return "发布成功";
        });
        server.routes.putIfAbsent("api/organizationTop/xyh/numberList/" + school, req -> {
            JsonArray list = new JsonArray();
            JsonObject org = null;
            for (JsonElement e : server.seed.getAsJsonArray("organizations")) {
                org = e.getAsJsonObject().get("id").getAsString().equals(req.get("organizeDeptPid")) ? e.getAsJsonObject() : org;
            }
            for (JsonElement m : org == null ? new JsonArray() : org.getAsJsonArray("members")) {
                JsonObject u = HomeRoutes.userByPid(server, m.getAsString());
                JsonObject o = new JsonObject();
                for (String key : new String[]{"userPid", "avator", "nickname", "no"}) {
                    o.add(key, u.get(key));
                }
                list.add(o);
            }
            return list;
        });
    }

    static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }
}
