package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Form posts to the stand-in as the app sends them: always the app access token, the user's token when given. */
public final class StandInClient {

    private final StandInServer server;
    private String app;

    public StandInClient(StandInServer server) throws Exception {
        this.server = server;
        app = call("api/appAccessToken/appAccessToken", null).getAsJsonObject("data").get("appAccessToken").getAsString();
    }

    /** The app access token the client got from the stand-in. */
    public String appToken() {
        return app;
    }

    public JsonObject call(String path, String token, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder().add("appAccessToken", String.valueOf(app));
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(server.url() + "/" + path).post(body.build());
        if (token != null) {
            request.header("token", token);
        }
        return JsonParser.parseString(new OkHttpClient().newCall(request.build()).execute().body().string()).getAsJsonObject();
    }

    String login(String name, String password) throws Exception {
        return call("api/user/login", null, "loginName", name, "password", password)
                .getAsJsonObject("data").getAsJsonObject("accessToken").get("accessToken").getAsString();
    }
}
