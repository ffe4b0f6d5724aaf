// Stand-in for the platform's workspace routes: the service hall banner and tiles, the audit permissions, and
// the polls (list, detail, voting, likes, removal, creation, comments and replies) with the user lookup by
// keyword. State lives in memory and starts from seed.json's "serviceHallModels", "serviceHallFunctions",
// "examineUsers" (flags by userPid) and "votingActivities".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class WorkspaceRoutes {

    static final String[] PERMITS = {"ifChannel", "ifNews", "ifActivity", "ifOrganization", "ifInformation",
            "ifAddActivity", "ifForbiddenSensitiveWord", "ifSensitiveWord", "ifDepartmentPermit", "ifDonationRecord",
            "ifDonation"};

    /** A poll; option i has pid options.get(i)[0] and text options.get(i)[1]; votes maps userPid to option pid. */
    static final class Poll {
        String pid, userPid, title, content, coverPicture, beginTime, endTime;
        int timeType, readTimes;
        final List<String[]> options = new ArrayList<>();
        final Map<String, String> votes = new LinkedHashMap<>();
        final Set<String> likes = new HashSet<>();
    }

    /** A comment on a poll; relationId is null for a top comment and the top comment's pid for a reply. */
    static final class Comment {
        String pid, activityPid, relationId, crtUser, discussUser, content, crtTime;
    }

    final StandInServer server;
    final List<Poll> polls = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();

    WorkspaceRoutes(StandInServer server) {
        this.server = server;
        for (JsonElement e : array("votingActivities")) {
            JsonObject o = e.getAsJsonObject();
            Poll p = new Poll();
            p.pid = o.get("pid").getAsString();
            p.userPid = o.get("userPid").getAsString();
            p.title = o.get("title").getAsString();
            p.content = o.get("content").getAsString();
            p.coverPicture = o.has("coverPicture") ? o.get("coverPicture").getAsString() : "dede_wang.jpg";
            p.beginTime = o.get("beginTime").getAsString();
            p.endTime = o.has("endTime") ? o.get("endTime").getAsString() : null;
            p.timeType = o.get("timeType").getAsInt();
            JsonArray options = o.getAsJsonArray("options");
            for (int i = 0; i < options.size(); i++) {
                p.options.add(new String[]{p.pid + "-" + i, options.get(i).getAsString()});
            }
            if (o.has("votes")) {
                o.getAsJsonObject("votes").entrySet().forEach(v -> p.votes.put(v.getKey(), p.options.get(v.getValue().getAsInt())[0]));
            }
            polls.add(p);
        }
    }

    static void register(StandInServer server) {
        new WorkspaceRoutes(server).routes();
    }

    void routes() {
        String school = server.seed.getAsJsonObject("school").get("schoolId").getAsString();
        Map<String, StandInServer.Handler> r = server.routes;
        r.put("api/ServiceHallModel/getServiceHallModelList/" + school, req -> {
            JsonObject o = new JsonObject();
            o.add("banner", array("serviceHallModels"));
            return o;
        });
        r.put("api/ServiceHallModel/getServiceHallFunctionList/" + school, req -> array("serviceHallFunctions"));
        r.put("api/activityExamineUser/userPermit", req -> {
            String pid = pid(server.user(req));
            JsonObject seed = server.seed.has("examineUsers") && server.seed.getAsJsonObject("examineUsers").has(pid)
                    ? server.seed.getAsJsonObject("examineUsers").getAsJsonObject(pid) : new JsonObject();
            JsonObject o = new JsonObject();
            for (String name : PERMITS) {
                o.addProperty(name, seed.has(name) ? seed.get(name).getAsInt() : 0);
            }
            return o;
        });
        r.put("api/vote/getVotingActivityList/" + school, req -> {
            String me = viewer(req);
            List<JsonObject> rows = new ArrayList<>();
            for (int i = polls.size() - 1; i >= 0; i--) {
                Poll p = polls.get(i);
                if (empty(req.get("userPid")) || p.userPid.equals(req.get("userPid"))) {
                    rows.add(bean(p, me));
                }
            }
            return page(rows, req);
        });
        r.put("api/vote/getVotingActivityByID/" + school, req -> {
            Poll p = poll(req.get("pid"));
            p.readTimes++;
            JsonObject bean = bean(p, viewer(req));
            JsonObject activity = new JsonObject();
            for (String name : new String[]{"readTimes", "totalVotes", "voteMark"}) {
                activity.add(name, bean.get(name));
            }
            JsonObject o = new JsonObject();
            o.add("votingActivity", activity);
            o.add("votingActivityInvolvedList", bean.get("votingActivityInvolvedList"));
            return o;
        });
        r.put("api/vote/voting/" + school, req -> {
            String me = pid(server.user(req));
            Poll p = poll(req.get("activityPid"));
            if (p.options.stream().noneMatch(o -> o[0].equals(req.get("involvedPid")))) {
                throw new StandInServer.Fail(500, "请选择要投票的选项");
            }
            if (status(p) != 1) {
                throw new StandInServer.Fail(500, "投票已结束");
            }
            if (p.votes.containsKey(me)) {
                throw new StandInServer.Fail(500, "您已经投过票了");
            }
            p.votes.put(me, req.get("involvedPid"));
            return "投票成功";
        });
        r.put("api/like/updateUserLikeNews", req -> {
            String me = pid(server.user(req));
            Poll p = poll(req.get("activityPid"));
            if (p.likes.remove(me)) {
                return "取消点赞";
            }
            p.likes.add(me);
            return "点赞成功";
        });
        r.put("api/vote/remove", req -> {
            String me = pid(server.user(req));
            List<Poll> gone = new ArrayList<>();
            for (String id : String.valueOf(req.get("ids")).split(",")) {
                Poll p = poll(id);
                if (!p.userPid.equals(me)) {
                    throw new StandInServer.Fail(500, "只能删除自己发的投票哟");
                }
                gone.add(p);
            }
            polls.removeAll(gone);
            gone.forEach(p -> comments.removeIf(c -> c.activityPid.equals(p.pid)));
            return "删除成功";
        });
        r.put("api/vote/addSave/" + school, req -> {
            String me = pid(server.user(req));
            JsonArray options = empty(req.get("votingActivityInvolvedList")) ? new JsonArray()
                    : JsonParser.parseString(req.get("votingActivityInvolvedList")).getAsJsonArray();
            if (empty(req.get("title")) || req.get("title").trim().length() < 2) {
                throw new StandInServer.Fail(500, "投票标题2个字以上");
            }
            if (options.size() < 2 || options.size() > 5) {
                throw new StandInServer.Fail(500, "投票选项为2到5个");
            }
            Poll p = new Poll();
            p.pid = UUID.randomUUID().toString().replace("-", "");
            for (JsonElement o : options) {
                JsonElement text = o.getAsJsonObject().get("content");
                if (text == null || text.getAsString().trim().isEmpty()) {
                    throw new StandInServer.Fail(500, "请设置投票选项");
                }
                p.options.add(new String[]{UUID.randomUUID().toString().replace("-", ""), text.getAsString().trim()});
            }
            p.userPid = me;
            p.title = req.get("title").trim();
            p.content = empty(req.get("content")) ? "" : req.get("content").trim();
            p.coverPicture = empty(req.get("coverPicture")) ? "dede_wang.jpg" : req.get("coverPicture");
            p.beginTime = now();
            p.endTime = empty(req.get("endTime")) ? null : req.get("endTime");
            p.timeType = StandInServer.parseInt(req.get("timeType"));
            polls.add(p);
            return "发布成功";
        });
        r.put("api/votingActivityDiscuss/discussList", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (int i = comments.size() - 1; i >= 0; i--) {
                Comment c = comments.get(i);
                if (c.relationId == null && c.activityPid.equals(req.get("votingActivityId"))) {
                    JsonObject o = comment(c);
                    o.addProperty("discussNum", comments.stream().filter(x -> c.pid.equals(x.relationId)).count());
                    rows.add(o);
                }
            }
            return page(rows, req);
        });
        r.put("api/votingActivityDiscuss/list", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Comment c : comments) {
                if (c.relationId != null && c.relationId.equals(req.get("relationId"))) {
                    JsonObject o = comment(c);
                    o.addProperty("relationId", c.relationId);
                    o.addProperty("discussUser", c.discussUser);
                    if (c.discussUser != null) {
                        o.add("discussUserInfo", createUser(c.discussUser));
                    }
                    rows.add(o);
                }
            }
            return page(rows, req);
        });
        r.put("api/votingActivityDiscuss/add", req -> {
            Comment c = new Comment();
            c.crtUser = pid(server.user(req));
            c.activityPid = poll(req.get("activityPid")).pid;
            if (empty(req.get("content"))) {
                throw new StandInServer.Fail(500, "请编写评论");
            }
            if (!empty(req.get("relationId"))) {
                c.relationId = req.get("relationId");
                if (comments.stream().noneMatch(x -> x.relationId == null && x.pid.equals(c.relationId) && x.activityPid.equals(c.activityPid))) {
                    throw new StandInServer.Fail(500, "评论不存在");
                }
                c.discussUser = empty(req.get("discussUser")) ? null : req.get("discussUser");
            }
            c.pid = UUID.randomUUID().toString().replace("-", "");
            c.content = req.get("content").trim();
            c.crtTime = now();
            comments.add(c);
            return "评论成功";
        });
        r.put("api/user/getUserInfoByKeyword/", req -> {
            server.user(req);
            for (JsonElement e : server.seed.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject().getAsJsonObject("user");
                for (String name : new String[]{"userName", "nickname", "phone"}) {
                    if (String.valueOf(req.get("keyword")).trim().equals(u.get(name).getAsString())) {
                        JsonObject o = new JsonObject();
                        for (String field : new String[]{"userPid", "imUid", "no", "userName", "nickname", "avator", "gender"}) {
                            o.addProperty(field, u.get(field).getAsString());
                        }
                        o.addProperty("ifFollow", false);
                        return o;
                    }
                }
            }
            throw new StandInServer.Fail(500, "用户不存在");
        });
    }

    /** The poll as the app's MyVotingBean reads it, with voteMark and ifLike for this viewer (null: no one). */
    JsonObject bean(Poll p, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("pid", p.pid);
        o.addProperty("userPid", p.userPid);
        o.addProperty("title", p.title);
        o.addProperty("content", p.content);
        o.addProperty("coverPicture", p.coverPicture);
        o.addProperty("beginTime", p.beginTime);
        o.addProperty("readTimes", String.valueOf(p.readTimes));
        o.add("createUser", createUser(p.userPid));
        o.addProperty("status", status(p));
        o.addProperty("timeType", p.timeType);
        o.addProperty("discussNum", comments.stream().filter(c -> c.activityPid.equals(p.pid)).count());
        o.addProperty("likeNum", p.likes.size());
        o.addProperty("totalVotes", p.votes.size());
        o.addProperty("voteMark", p.votes.containsKey(me) ? 1 : 0);
        o.addProperty("ifLike", p.likes.contains(me));
        JsonArray options = new JsonArray();
        for (String[] option : p.options) {
            JsonObject v = new JsonObject();
            v.addProperty("pid", option[0]);
            v.addProperty("activityPid", p.pid);
            v.addProperty("content", option[1]);
            v.addProperty("votes", p.votes.values().stream().filter(option[0]::equals).count());
            options.add(v);
        }
        o.add("votingActivityInvolvedList", options);
        return o;
    }

    JsonObject comment(Comment c) {
        JsonObject o = new JsonObject();
        o.addProperty("pid", c.pid);
        o.addProperty("content", c.content);
        o.addProperty("crtUser", c.crtUser);
        o.addProperty("crtTime", c.crtTime);
        o.addProperty("activityPid", c.activityPid);
        o.add("createUser", createUser(c.crtUser));
        return o;
    }

    JsonObject createUser(String pid) {
        JsonObject o = new JsonObject();
        for (JsonElement e : server.seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().getAsJsonObject("user");
            if (pid(u).equals(pid)) {
                o.addProperty("avator", u.get("avator").getAsString());
                o.addProperty("nickname", u.get("nickname").getAsString());
                o.addProperty("gender", StandInServer.parseInt(u.get("gender").getAsString()));
                o.addProperty("userName", u.get("userName").getAsString());
            }
        }
        return o;
    }

    /** 1 while running; 2 once the end time has passed. */
    static int status(Poll p) {
        try {
            return p.endTime == null || format().parse(p.endTime).getTime() > System.currentTimeMillis() ? 1 : 2;
        } catch (ParseException e) {
            return 1;
        }
    }

    Poll poll(String pid) throws StandInServer.Fail {
        for (Poll p : polls) {
            if (p.pid.equals(pid)) {
                return p;
            }
        }
        throw new StandInServer.Fail(500, "投票不存在");
    }

    /** The logged-in user's pid, or null when the request carries no valid token. */
    String viewer(StandInServer.Req req) {
        try {
            return pid(server.user(req));
        } catch (StandInServer.Fail e) {
            return null;
        }
    }

    /** One page (pageNum from 1, pageSize default 20) with total and totalPage. */
    static JsonObject page(List<JsonObject> rows, StandInServer.Req req) {
        int size = StandInServer.parseInt(req.get("pageSize")) > 0 ? StandInServer.parseInt(req.get("pageSize")) : 20;
        int from = (Math.max(StandInServer.parseInt(req.get("pageNum")), 1) - 1) * size;
        JsonArray page = new JsonArray();
        rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())).forEach(page::add);
        JsonObject o = new JsonObject();
        o.addProperty("total", rows.size());
        o.addProperty("totalPage", (rows.size() + size - 1) / size);
        o.add("rows", page);
        return o;
    }

    JsonArray array(String key) {
        return server.seed.has(key) ? server.seed.getAsJsonArray(key) : new JsonArray();
    }

    static String pid(JsonObject user) {
        return user.get("userPid").getAsString();
    }

    static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    }

    static String now() {
        return format().format(System.currentTimeMillis());
    }
}
