// Stand-in for the platform's account routes: WeChat binding, identity verification (the verify types, the
// single sign-on code, the upload and its state) and the mobile number change. State lives in memory and
// starts from seed.json's "wechatBindings" and "verifications" (by userPid) and "verifyTypes".
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class AccountRoutes {

    static void register(StandInServer server) {
        Map<String, String> wechat = new HashMap<>();
        if (server.seed.has("wechatBindings")) {
            server.seed.getAsJsonObject("wechatBindings").entrySet().forEach(e -> wechat.put(e.getKey(), e.getValue().getAsString()));
        }
        if (!server.seed.has("verifications")) {
            server.seed.add("verifications", new JsonObject());
        }
        // kept in the seed itself: the back office, which has no route here, decides on them there
        JsonObject verified = server.seed.getAsJsonObject("verifications");
        String school = server.seed.getAsJsonObject("school").get("schoolId").getAsString();

        server.routes.put("api/thirdParty/check", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("bind", wechat.containsKey(pid(server.user(req))) ? 1 : 0);
            return o;
        });
        server.routes.put("api/thirdParty/user/bind", req -> {
            JsonObject user = server.user(req);
            String openId = req.get("providerUserId");
            if (openId == null || openId.isEmpty()) {
                throw new StandInServer.Fail(500, "授权失败");
            }
            if (wechat.containsValue(openId)) {
                throw new StandInServer.Fail(500, "该微信已绑定其他账号");
            }
            wechat.put(pid(user), openId);
            return StandInServer.profile(req.header("token"), user);
        });
        server.routes.put("api/thirdParty/user/unbind", req -> {
            if (wechat.remove(pid(server.user(req))) == null) {
                throw new StandInServer.Fail(500, "未绑定微信");
            }
            return "解绑成功";
        });
        server.routes.put("api/userVerifyType/list/" + school, req -> server.seed.get("verifyTypes"));
        server.routes.put("api/oauth2/code/" + school, req -> {
            server.user(req);
            JsonObject type = type(server, req.get("typeId"));
            if (type == null || !type.has("url")) {
                throw new StandInServer.Fail(500, "认证方式不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("codeUrl", type.get("url").getAsString() + "?typeId=" + type.get("id").getAsString()
                    + "&code=" + UUID.randomUUID().toString().replace("-", ""));
            return o;
        });
        server.routes.put("api/verify/add/user/" + school, req -> {
            String pid = pid(server.user(req));
            JsonObject v = verified.getAsJsonObject(pid);
            if (v != null && v.get("state").getAsInt() != 2) {
                throw new StandInServer.Fail(500, v.get("state").getAsInt() == 0 ? "认证审核中" : "您已完成认证");
            }
            if (empty(req.get("realname")) || empty(req.get("cardNo")) || type(server, req.get("typeId")) == null) {
                throw new StandInServer.Fail(500, "认证资料不全");
            }
            v = new JsonObject();
            v.addProperty("userPid", pid);
            v.addProperty("realname", req.get("realname"));
            v.addProperty("cardNo", req.get("cardNo"));
            v.addProperty("typeId", req.get("typeId"));
            v.addProperty("state", 0);
            verified.add(pid, v);
            return "提交成功，等待审核";
        });
        server.routes.put("api/verify/get/user/" + school, req -> {
            String pid = pid(server.user(req));
            JsonObject v = verified.getAsJsonObject(pid);
            if (v == null) {
                v = new JsonObject();
                v.addProperty("userPid", pid);
                v.addProperty("realname", "");
                v.addProperty("state", 2);
            }
            return v;
        });
        server.routes.put("api/user/updatePhone", req -> {
            JsonObject user = server.user(req);
            String phone = req.get("phone");
            if (empty(phone) || !String.valueOf(server.codes.get(phone)).equals(req.get("code"))) {
                throw new StandInServer.Fail(500, "验证码错误");
            }
            server.codes.remove(phone);
            user.addProperty("phone", phone);
            return "更换成功";
        });
    }

    static String pid(JsonObject user) {
        return user.get("userPid").getAsString();
    }

    static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** The verify type with this id, from any group of the seed's verifyTypes. */
    static JsonObject type(StandInServer server, String id) {
        for (JsonElement group : server.seed.getAsJsonArray("verifyTypes")) {
            for (JsonElement t : group.getAsJsonObject().getAsJsonArray("userVerifyTypeList")) {
                if (t.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
