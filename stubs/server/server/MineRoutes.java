// Stand-in for the platform's personal-centre routes: follows (counts, lists, follow and unfollow), the profile
// update (avatar, nickname, gender, birthdate, user name), the avatar upload, my organisations, my activities (joined,
// liked, commented, and the activity like), my news (collected, liked, commented, deleted) and my moments. State lives
// in seed.json's "follows" ([follower, followed] pairs), "organizations" (with "members"), "activities" (with
// "involved", "likes" and "comments") and "blogs"; news, news comments and users are the seed's shared lists.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

final class MineRoutes {

    static void register(StandInServer server) {
        String school = server.seed.getAsJsonObject("school").get("schoolId").getAsString();
        for (String key : new String[]{"follows", "organizations", "activities", "blogs", "news", "newsComments"}) {
            if (!server.seed.has(key)) {
                server.seed.add(key, new JsonArray());
            }
        }
        Set<List<String>> follows = new HashSet<>();
        for (JsonElement e : server.seed.getAsJsonArray("follows")) {
            follows.add(List.of(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString()));
        }

        server.routes.put("api/follow/userFollowNum", req -> {
            String me = pid(server.user(req));
            JsonObject o = new JsonObject();
            o.addProperty("followNum", count(follows, me, 0));
            o.addProperty("fansNum", count(follows, me, 1));
            return o;
        });
        server.routes.put("api/personalCenter/xyh/personList/" + school, req -> {
            String me = pid(server.user(req));
            JsonObject concern = new JsonObject();
            concern.addProperty("organization", mine(server, "organizations", "members", me).size());
            concern.addProperty("concern", count(follows, me, 0));
            concern.addProperty("fans", count(follows, me, 1));
            JsonObject o = new JsonObject();
            o.add("concern", concern);
            return o;
        });
        // type 0: the users I follow (care = true); type 1: my fans and whether I follow them back.
        server.routes.put("api/follow/userFollowList", req -> {
            String me = pid(server.user(req));
            boolean fans = "1".equals(req.get("type"));
            JsonArray list = new JsonArray();
            for (List<String> f : follows) {
                if (f.get(fans ? 1 : 0).equals(me)) {
                    JsonObject u = HomeRoutes.userByPid(server, f.get(fans ? 0 : 1));
                    JsonObject o = new JsonObject();
                    for (String key : new String[]{"userPid", "avator", "nickname", "no"}) {
                        o.add(key, u.get(key));
                    }
                    o.addProperty(fans ? "ifFollow" : "care", !fans || follows.contains(List.of(me, f.get(0))));
                    list.add(o);
                }
            }
            return list;
        });
        // Follows the user, or takes the follow back: both users' counts change.
        server.routes.put("api/follow/updateUserFollow", req -> {
            String me = pid(server.user(req));
            String other = req.get("followUserPid");
            if (HomeRoutes.userByPid(server, other) == null || other.equals(me)) {
                throw new StandInServer.Fail(500, "用户不存在");
            }
            List<String> f = List.of(me, other);
            if (follows.remove(f)) {
                return "取消关注";
            }
            follows.add(f);
            return "关注成功";
        });
        // The lists look users up by their number, and the answer tells whether I follow them.
        StandInServer.Handler lookup = server.routes.get("api/user/getUserInfoByKeyword/");
        server.routes.put("api/user/getUserInfoByKeyword/", req -> {
            for (JsonElement e : server.seed.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject().getAsJsonObject("user");
                if (u.get("no").getAsString().equals(String.valueOf(req.get("keyword")).trim())) {
                    req.params.put("keyword", u.get("userName").getAsString());
                }
            }
            JsonObject o = (JsonObject) lookup.handle(req);
            o.addProperty("ifFollow", follows.contains(List.of(pid(server.user(req)), o.get("userPid").getAsString())));
            return o;
        });
        server.routes.put("api/user/update", req -> {
            JsonObject user = server.user(req);
            if (req.get("nickname") != null && req.get("nickname").trim().isEmpty()) {
                throw new StandInServer.Fail(500, "昵称不能为空");
            }
            for (String key : new String[]{"avator", "nickname", "gender", "birthdate"}) {
                if (req.get(key) != null) {
                    user.addProperty(key, req.get(key));
                }
            }
            return "修改成功";
        });
        server.routes.put("api/user/updateUserName", req -> {
            JsonObject user = server.user(req);
            String name = req.get("newUserName");
            if (name == null || !name.matches("[A-Za-z0-9]+")) {
                throw new StandInServer.Fail(500, "校盟号只能由字母和数字组成");
            }
            for (JsonElement e : server.seed.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject().getAsJsonObject("user");
                if (u != user && name.equals(u.get("userName").getAsString())) {
                    throw new StandInServer.Fail(500, "该校盟号已被使用");
                }
            }
            user.addProperty("userName", name);
            return "修改成功";
        });
        server.routes.put("api/file/upload", req -> {
            byte[] file = req.files.get("file");
            if (file == null) {
                throw new StandInServer.Fail(500, "请选择文件");
            }
            JsonObject o = new JsonObject();
            o.addProperty("url", server.url() + server.store(req.get("file.filename"), file));
            return o;
        });
        OrgRoutes orgs = new OrgRoutes(server);
        server.routes.put("api/personalCenter/xyh/myOrganization/" + school, req -> {
            JsonObject user = server.user(req);
            JsonArray rows = new JsonArray();
            for (JsonObject org : mine(server, "organizations", "members", pid(user))) {
                rows.add(orgs.row(org, user));
            }
            return paged(rows, 1);
        });
        server.routes.put("api/personalCenter/xyh/myLikes/" + school, req -> {
            String me = pid(server.user(req));
            JsonArray rows = new JsonArray();
            for (JsonObject a : mine(server, "activities", "likes", me)) {
                JsonObject o = activity(a, me);
                o.addProperty("likes", a.getAsJsonArray("likes").size() + "");
                o.addProperty("discuss", a.getAsJsonArray("comments").size() + "");
                o.addProperty("like", true);
                rows.add(o);
            }
            return paged(rows, 1);
        });
        server.routes.put("api/alumniActivity/updateLikesByID", req -> {
            JsonPrimitive me = new JsonPrimitive(pid(server.user(req)));
            JsonObject a = HomeRoutes.find(server, "activities", req.get("pid"));
            if (a == null) {
                throw new StandInServer.Fail(500, "活动不存在");
            }
            if (a.getAsJsonArray("likes").remove(me)) {
                return "取消点赞";
            }
            a.getAsJsonArray("likes").add(me);
            return "点赞成功";
        });
        server.routes.put("api/personalCenter/xyh/myDiscuss/" + school, req -> {
            String me = pid(server.user(req));
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.seed.getAsJsonArray("activities")) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("comments")) {
                    if (c.getAsJsonObject().get("userPid").getAsString().equals(me)) {
                        JsonObject o = activity(e.getAsJsonObject(), me);
                        o.add("userMsg", c.getAsJsonObject().get("content"));
                        o.add("updateTime", c.getAsJsonObject().get("crtTime"));
                        rows.add(o);
                    }
                }
            }
            return paged(rows, 1);
        });
        server.routes.put("api/alumniActivity/getInvolvedActivityList/" + school, req -> {
            String me = pid(server.user(req));
            List<JsonObject> joined = mine(server, "activities", "involved", me);
            int size = Math.max(1, StandInServer.parseInt(req.get("pageSize")));
            int from = (Math.max(1, StandInServer.parseInt(req.get("pageNum"))) - 1) * size;
            JsonArray rows = new JsonArray();
            for (int i = from; i < Math.min(joined.size(), from + size); i++) {
                rows.add(activity(joined.get(i), me));
            }
            return paged(rows, (joined.size() + size - 1) / size);
        });
        server.routes.put("api/userCollectNews/newsList", req -> news(server, req, "collects", n -> true));
        server.routes.put("api/userLikeNews/newsList", req -> news(server, req, "likes", n -> true));
        server.routes.put("api/userDiscussNews/news/list", req -> {
            String me = pid(server.user(req));
            return news(server, req, null, n -> {
                for (JsonElement d : server.seed.getAsJsonArray("newsComments")) {
                    if (d.getAsJsonObject().get("newsId").getAsString().equals(pid(n)) && d.getAsJsonObject().get("userPid").getAsString().equals(me)) {
                        return true;
                    }
                }
                return false;
            });
        });
        server.routes.put("api/news/deleteNews", req -> {
            String me = pid(server.user(req));
            JsonObject n = HomeRoutes.news(server, req.get("id"));
            if (n == null || !n.get("crtUser").getAsString().equals(me)) {
                throw new StandInServer.Fail(500, "只能删除自己的文章");
            }
            server.seed.getAsJsonArray("news").remove(n);
            return "删除成功";
        });
        server.routes.put("api/blog/list", req -> {
            JsonObject user = HomeRoutes.userOrNull(server, req);
            String crtUser = req.get("crtUser");
            JsonObject page = HomeRoutes.page(server, req, "blogs", b -> crtUser == null || crtUser.isEmpty() || crtUser.equals(b.get("crtUser").getAsString()), user, true);
            for (JsonElement e : page.getAsJsonArray("rows")) {
                JsonObject b = e.getAsJsonObject();
                b.addProperty("imageNum", b.get("images").getAsString().isEmpty() ? 0 : b.get("images").getAsString().split(",").length);
                b.addProperty("ifFollow", user != null && follows.contains(List.of(pid(user), b.get("crtUser").getAsString())));
            }
            return page;
        });
        server.routes.putIfAbsent("api/blog/deleteBlog", req -> {
            JsonObject b = HomeRoutes.find(server, "blogs", req.get("pid"));
            if (b == null || !b.get("crtUser").getAsString().equals(pid(server.user(req)))) {
                throw new StandInServer.Fail(500, "只能删除自己的动态");
            }
            server.seed.getAsJsonArray("blogs").remove(b);
            return "删除成功";
        });
    }

    /** How many follows the user makes (side 0) or receives (side 1). */
    static int count(Set<List<String>> follows, String user, int side) {
        int n = 0;
        for (List<String> f : follows) {
            n += f.get(side).equals(user) ? 1 : 0;
        }
        return n;
    }

    /** The items of the seed list whose array under key holds the user. */
    static List<JsonObject> mine(StandInServer server, String list, String key, String user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().getAsJsonArray(key).contains(new JsonPrimitive(user))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** An activity as the lists read it: its fields, the joined count and whether the user joined. */
    static JsonObject activity(JsonObject a, String user) {
        JsonObject o = a.deepCopy();
        for (String key : new String[]{"involved", "likes", "comments"}) {
            o.remove(key);
        }
        o.addProperty("involvedNumber", a.getAsJsonArray("involved").size());
        o.addProperty("involved", a.getAsJsonArray("involved").contains(new JsonPrimitive(user)));
        return o;
    }

    static JsonObject paged(JsonArray rows, int totalPage) {
        JsonObject o = new JsonObject();
        o.addProperty("totalPage", totalPage);
        o.add("rows", rows);
        return o;
    }

    /** A page of news the user has in the news item's array under key (or, key null, that pass). */
    static JsonObject news(StandInServer server, StandInServer.Req req, String key, Predicate<JsonObject> keep) throws StandInServer.Fail {
        JsonObject user = server.user(req);
        JsonPrimitive me = new JsonPrimitive(pid(user));
        return HomeRoutes.page(server, req, "news", n -> (key == null || n.has(key) && n.getAsJsonArray(key).contains(me)) && keep.test(n), user, true);
    }

    static String pid(JsonObject o) {
        return HomeRoutes.pid(o);
    }
}
