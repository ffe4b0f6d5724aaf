// Stand-in for the platform's chat-side routes: the school's sensitive-word check a chat text passes before it is
// sent (no data when clean, else the forbidden words found). The words live in seed.json's "sensitiveWords".
// Also the user's system notices (SysmessageModel rows of seed.json's "sysMessages" for his userPid).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

final class ChatRoutes {

    static void register(StandInServer server) {
        String school = server.seed.getAsJsonObject("school").get("schoolId").getAsString();
        server.routes.put("api/sensitiveWord/checkList/" + school, req -> {
            String word = req.get("word") == null ? "" : req.get("word");
            JsonArray found = new JsonArray();
            for (JsonElement e : server.seed.getAsJsonArray("sensitiveWords")) {
                if (word.contains(e.getAsString())) {
                    found.add(e);
                }
            }
            return found.size() == 0 ? "无违禁词" : found;
        });
        server.routes.put("api/personalCenter/xyh/msg/" + school, req -> {
            String me = server.user(req).get("userPid").getAsString();
            JsonArray mine = new JsonArray();
            for (JsonElement e : server.seed.getAsJsonArray("sysMessages")) {
                if (me.equals(e.getAsJsonObject().get("userPid").getAsString())) {
                    mine.add(e);
                }
            }
            return mine;
        });
    }
}
