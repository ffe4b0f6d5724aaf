// Stand-in for the platform's chat-side route: the school's sensitive-word check a chat text passes before it is
// sent (no data when clean, else the forbidden words found). The words live in seed.json's "sensitiveWords".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

final class ChatRoutes {

    static void register(StandInServer s) {
        String school = s.seed.getAsJsonObject("school").get("schoolId").getAsString();
        s.routes.put("api/sensitiveWord/checkList/" + school, req -> {
            String word = req.get("word") == null ? "" : req.get("word");
            JsonArray found = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("sensitiveWords")) {
                if (word.contains(e.getAsString())) {
                    found.add(e);
                }
            }
            return found.size() == 0 ? "无违禁词" : found;
        });
    }
}
