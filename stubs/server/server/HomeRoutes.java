// Stand-in for the platform's home and news routes: banners, home tiles, news channels (followed, operation flags,
// publish rights), news (list, detail, publish, like, collect), news comments and replies, complaints and the activity
// operation flags. State lives in seed.json's "banners", "homeFunctions", "channels", "news", "newsComments",
// "complaints" and "activityOperation", kept in the seed object itself so the audit routes see the same news and
// complaints (a news item shows in the lists once its status is 1); followed channels are kept per user.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class HomeRoutes {

    static void register(StandInServer server) {
        String school = server.seed.getAsJsonObject("school").get("schoolId").getAsString();
        Map<String, List<String>> care = new HashMap<>();
        for (String key : new String[]{"news", "newsComments", "complaints"}) {
            if (!server.seed.has(key)) {
                server.seed.add(key, new JsonArray());
            }
        }
        server.routes.put("api/homepage/banner/" + school, req -> {
            JsonObject logo = new JsonObject();
            logo.addProperty("schoolLogo", server.seed.getAsJsonObject("school").get("logo").getAsString());
            JsonObject o = new JsonObject();
            o.add("banner", server.seed.get("banners"));
            o.add("school", logo);
            return o;
        });
        server.routes.put("api/homepage/getHomeFunctionList/" + school, req -> {
            JsonObject o = new JsonObject();
            o.add("function", server.seed.get("homeFunctions"));
            return o;
        });
        server.routes.put("api/channel/getAllNewsChannel", req -> {
            JsonObject user = userOrNull(server, req);
            List<String> mine = user == null ? null : care.get(pid(user));
            JsonArray my = new JsonArray();
            JsonArray other = new JsonArray();
            for (JsonElement e : server.seed.getAsJsonArray("channels")) {
                JsonObject c = e.getAsJsonObject();
                boolean cared = mine == null ? c.get("care").getAsBoolean() : mine.contains(pid(c));
                (cared ? my : other).add(c);
            }
            if (mine != null) {
                // Followed channels keep the order the user gave.
                JsonArray ordered = new JsonArray();
                for (String id : mine) {
                    ordered.add(channel(server, id));
                }
                my = ordered;
            }
            JsonObject o = new JsonObject();
            o.add("myCareChannel", my);
            o.add("otherChannel", other);
            return o;
        });
        server.routes.put("api/userNewsChannel/add", req -> {
            List<String> ids = new ArrayList<>();
            for (String id : String.valueOf(req.get("ids")).split(",")) {
                if (channel(server, id) != null) {
                    ids.add(id);
                }
            }
            care.put(pid(server.user(req)), ids);
            return "保存成功";
        });
        server.routes.put("api/channel/getChannelOperation", req -> {
            JsonObject c = channel(server, req.get("channelPid"));
            if (c == null) {
                throw new StandInServer.Fail(500, "频道不存在");
            }
            return c;
        });
        server.routes.put("api/channel/getCreateNewsChannel", req -> {
            JsonPrimitive me = new JsonPrimitive(pid(server.user(req)));
            JsonArray list = new JsonArray();
            for (JsonElement e : server.seed.getAsJsonArray("channels")) {
                if (e.getAsJsonObject().getAsJsonArray("publishers").contains(me)) {
                    list.add(e);
                }
            }
            // No channel to publish in is answered with no data.
            return list.size() == 0 ? null : list;
        });
        server.routes.put("api/news/list", req -> {
            JsonObject user = userOrNull(server, req);
            String status = req.get("status");
            String channel = req.get("channelId");
            String crtUser = req.get("crtUser");
            return page(server, req, "news", n -> (status == null || status.equals(n.get("status").getAsString()))
                    && (channel == null || channel.isEmpty() || channel.equals(n.get("channelId").getAsString()))
                    && (crtUser == null || crtUser.isEmpty() || crtUser.equals(n.get("crtUser").getAsString())), user, true);
        });
        server.routes.put("api/news/add", req -> {
            JsonObject user = server.user(req);
            JsonObject c = channel(server, req.get("channelId"));
            if (c == null || !c.getAsJsonArray("publishers").contains(new JsonPrimitive(pid(user)))) {
                throw new StandInServer.Fail(500, "您没有发布文章的权限！");
            }
            if (blank(req.get("title")) || blank(req.get("content"))) {
                throw new StandInServer.Fail(500, "标题和内容不能为空");
            }
            JsonObject n = new JsonObject();
            n.addProperty("pid", UUID.randomUUID().toString().replace("-", ""));
            for (String key : new String[]{"title", "content", "channelId"}) {
                n.addProperty(key, req.get(key));
            }
            n.addProperty("images", req.get("images") == null ? "" : req.get("images"));
            n.addProperty("type", StandInServer.parseInt(req.get("type")));
            n.addProperty("status", 0);
            n.addProperty("crtUser", pid(user));
            n.addProperty("crtTime", now());
            n.addProperty("readNum", 0);
            server.seed.getAsJsonArray("news").add(n);
            view(server, n);
            return "发布成功，等待审核";
        });
        for (JsonElement e : server.seed.getAsJsonArray("news")) {
            view(server, e.getAsJsonObject());
        }
        server.routes.put("api/userLikeNews/updateUserLikeNews", req -> toggle(server, req, "likes") ? "点赞成功" : "取消点赞");
        server.routes.put("api/userCollectNews/updateUserCollectNews", req -> toggle(server, req, "collects") ? "收藏成功" : "取消收藏");
        server.routes.put("api/userDiscussNews/discusslist", req -> page(server, req, "newsComments",
                d -> !d.has("relationId") && d.get("newsId").getAsString().equals(req.get("newsId")), null, true));
        server.routes.put("api/userDiscussNews/list", req -> page(server, req, "newsComments",
                d -> d.has("relationId") && d.get("relationId").getAsString().equals(req.get("relationId")), null, false));
        server.routes.put("api/userDiscussNews/add", req -> {
            JsonObject user = server.user(req);
            JsonObject n = news(server, req.get("newsId"));
            if (n == null) {
                throw new StandInServer.Fail(500, "文章不存在");
            }
            if (!channel(server, n.get("channelId").getAsString()).get("ifDiscuss").getAsBoolean()) {
                throw new StandInServer.Fail(500, "这篇文章不可以评论");
            }
            if (blank(req.get("content"))) {
                throw new StandInServer.Fail(500, "请编写评论");
            }
            JsonObject d = new JsonObject();
            d.addProperty("pid", UUID.randomUUID().toString().replace("-", ""));
            d.addProperty("newsId", pid(n));
            d.addProperty("newsPid", pid(n));
            d.addProperty("userPid", pid(user));
            d.addProperty("content", req.get("content").trim());
            d.addProperty("crtTime", now());
            if (!blank(req.get("relationId"))) {
                d.addProperty("relationId", req.get("relationId"));
            }
            if (!blank(req.get("discussUser"))) {
                d.addProperty("discussUser", req.get("discussUser"));
            }
            server.seed.getAsJsonArray("newsComments").add(d);
            return "评论成功";
        });
        server.routes.put("api/complaint/add", req -> {
            JsonObject c = new JsonObject();
            c.addProperty("pid", UUID.randomUUID().toString().replace("-", ""));
            c.addProperty("userPid", pid(server.user(req)));
            for (String key : new String[]{"newId", "discussId", "complaintsReason", "content", "deptId"}) {
                if (req.get(key) != null) {
                    c.addProperty(key, req.get(key));
                }
            }
            c.addProperty("type", StandInServer.parseInt(req.get("type")));
            c.addProperty("state", 0);
            c.addProperty("crtTime", now());
            server.seed.getAsJsonArray("complaints").add(c);
            return "举报成功";
        });
        server.routes.put("api/activityOperation/list", req -> server.seed.get("activityOperation"));
    }

    /** The news detail is asked for under its own path. */
    static void view(StandInServer server, JsonObject n) {
        server.routes.put("api/news/view/" + pid(n), req -> {
            n.addProperty("readNum", n.get("readNum").getAsInt() + 1);
            return row(server, n, userOrNull(server, req));
        });
    }

    /** Likes or collects the news for the user, or takes it back; true when it is now set. */
    static boolean toggle(StandInServer server, StandInServer.Req req, String key) throws StandInServer.Fail {
        JsonPrimitive user = new JsonPrimitive(pid(server.user(req)));
        JsonObject n = news(server, req.get("newsId"));
        if (n == null) {
            throw new StandInServer.Fail(500, "文章不存在");
        }
        if (!n.has(key)) {
            n.add(key, new JsonArray());
        }
        if (n.getAsJsonArray(key).remove(user)) {
            return false;
        }
        n.getAsJsonArray(key).add(user);
        return true;
    }

    /** One page of the seed list's items that pass, newest first or oldest first. */
    static JsonObject page(StandInServer server, StandInServer.Req req, String key, Predicate<JsonObject> keep, JsonObject user, boolean newest) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray(key)) {
            if (keep.test(e.getAsJsonObject())) {
                all.add(newest ? 0 : all.size(), e.getAsJsonObject());
            }
        }
        int size = Math.max(1, StandInServer.parseInt(req.get("pageSize")));
        int from = (Math.max(1, StandInServer.parseInt(req.get("pageNum"))) - 1) * size;
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            rows.add(row(server, all.get(i), user));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.addProperty("totalPage", (all.size() + size - 1) / size);
        o.add("rows", rows);
        return o;
    }

    /** A news item or comment as the app reads it: counts, the user's flags and the authors. */
    static JsonObject row(StandInServer server, JsonObject item, JsonObject user) {
        JsonObject o = item.deepCopy();
        String author = item.has("crtUser") ? item.get("crtUser").getAsString() : item.get("userPid").getAsString();
        o.add("createUser", userByPid(server, author));
        if (item.has("discussUser")) {
            o.add("discussUserInfo", userByPid(server, item.get("discussUser").getAsString()));
        }
        for (String key : new String[]{"likes", "collects"}) {
            JsonArray list = item.has(key) ? item.getAsJsonArray(key) : new JsonArray();
            String name = key.equals("likes") ? "Like" : "Collect";
            o.addProperty(name.toLowerCase() + "Num", list.size());
            o.addProperty("if" + name, user != null && list.contains(new JsonPrimitive(pid(user))));
            o.remove(key);
        }
        int replies = 0;
        for (JsonElement e : server.seed.getAsJsonArray("newsComments")) {
            if (e.getAsJsonObject().has("relationId") && e.getAsJsonObject().get("relationId").getAsString().equals(pid(item))) {
                replies++;
            }
        }
        o.addProperty("discussNum", replies);
        return o;
    }

    static JsonObject userByPid(StandInServer server, String userPid) {
        for (JsonElement e : server.seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().getAsJsonObject("user");
            if (u.get("userPid").getAsString().equals(userPid)) {
                return u;
            }
        }
        return null;
    }

    /** The logged-in user, or null when the request carries no valid token. */
    static JsonObject userOrNull(StandInServer server, StandInServer.Req req) {
        try {
            return server.user(req);
        } catch (StandInServer.Fail fail) {
            return null;
        }
    }

    static JsonObject channel(StandInServer server, String pid) {
        return find(server, "channels", pid);
    }

    static JsonObject news(StandInServer server, String pid) {
        return find(server, "news", pid);
    }

    static JsonObject find(StandInServer server, String key, String pid) {
        for (JsonElement e : server.seed.getAsJsonArray(key)) {
            if (pid(e.getAsJsonObject()).equals(pid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String pid(JsonObject o) {
        return o.has("pid") ? o.get("pid").getAsString() : o.get("userPid").getAsString();
    }

    static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
