// Stand-in for the servers the app talks to (the platform's REST hosts, the chat REST host, file upload and
// download, the IM relay): one small program on loopback. State lives in memory, starts from seed.json beside
// this file, and every answer is computed from that state and what the request sent. Each picture the seed names
// ("/files/NAME.png") is made at the start as a plain placeholder and named by its absolute address, as uploads are.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class StandInServer {

    /** A request as the handlers see it: path, every parameter (query, form, JSON or multipart), headers, files. */
    public static final class Req {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        final HttpExchange exchange;

        Req(String path, HttpExchange exchange) {
            this.path = path;
            this.exchange = exchange;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** An error answer: the envelope carries this code and message. */
    public static final class Fail extends Exception {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Handler {
        /** Returns the envelope's data, an Answer, or a String: no data, that message. */
        Object handle(Req req) throws Fail;
    }

    public static final int OK = 200;

    final Gson gson = new Gson();
    public final JsonObject seed;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** App access tokens handed out; user tokens to the user's pid. */
    final Map<String, Boolean> appTokens = new ConcurrentHashMap<>();
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Verification codes sent, by phone. */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    private HttpServer http;
    private ChatRest chat;

    public StandInServer(JsonObject seed) {
        this.seed = seed;
        routes.put("api/appAccessToken/appAccessToken", req -> {
            String token = UUID.randomUUID().toString();
            appTokens.put(token, true);
            JsonObject o = new JsonObject();
            o.addProperty("appAccessToken", token);
            return o;
        });
        routes.put("api/appVersion/checkUpdate", req -> {
            JsonObject app = seed.getAsJsonObject("app");
            int installed = parseInt(req.get("versionCode"));
            JsonObject o = app.deepCopy();
            if (installed >= app.get("versionCode").getAsInt()) {
                return new Answer(o, "已是最新版本，无需更新");
            }
            return new Answer(o, "发现新版本");
        });
        routes.put("api/user/login", req -> {
            JsonObject account = account(req.get("loginName"));
            if (account == null || !account.get("password").getAsString().equals(req.get("password"))) {
                throw new Fail(500, "账号或密码错误");
            }
            return login(account);
        });
        routes.put("api/user/sendCode", req -> {
            String phone = req.get("phone");
            if (phone == null || phone.isEmpty()) {
                throw new Fail(500, "请输入手机号");
            }
            codes.put(phone, String.format("%06d", (int) (Math.random() * 1000000)));
            return "验证码已发送";
        });
        routes.put("api/user/getUserInfo", req -> profile(req.header("token"), user(req)));
        routes.put("api/user/logout", req -> {
            user(req);
            sessions.remove(req.header("token"));
            return "退出成功";
        });
        AccountRoutes.register(this);
        WorkspaceRoutes.register(this);
        HomeRoutes.register(this);
        MineRoutes.register(this);
        MotionRoutes.register(this);
        ChatRoutes.register(this);
        AuditRoutes.register(this);
        OrgRoutes.register(this);
    }

    /** The user the request's token header belongs to; a missing or unknown token is refused. */
    public JsonObject user(Req req) throws Fail {
        String pid = req.header("token") == null ? null : sessions.get(req.header("token"));
        if (pid == null) {
            throw new Fail(401, "登录已过期，请重新登录");
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().getAsJsonObject("user");
            if (u.get("userPid").getAsString().equals(pid)) {
                return u;
            }
        }
        throw new Fail(401, "用户不存在");
    }

    JsonObject account(String loginName) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("loginName").getAsString().equals(loginName)) {
                return a;
            }
        }
        return null;
    }

    /** A login answer: a new user token the next calls must carry, and the user. */
    JsonObject login(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject user = account.getAsJsonObject("user");
        sessions.put(token, user.get("userPid").getAsString());
        return profile(token, user);
    }

    static JsonObject profile(String token, JsonObject user) {
        JsonObject accessToken = new JsonObject();
        accessToken.addProperty("accessToken", token);
        JsonObject o = new JsonObject();
        o.add("accessToken", accessToken);
        o.add("user", user);
        return o;
    }

    /** A success answer with data and its own message. */
    public static final class Answer {
        final Object data;
        final String message;

        public Answer(Object data, String message) {
            this.data = data;
            this.message = message;
        }
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static StandInServer start(int port) throws IOException {
        File seedFile = new File(System.getProperty("schoolunite.seed", "stubs/server/seed.json"));
        StandInServer server = new StandInServer(JsonParser.parseString(
                new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.pictures(server.seed);
        server.http.createContext("/", server::serve);
        server.chat = ChatRest.start(server, server.http);
        QrRoutes.start(server.http);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        chat.relay.stop();
        http.stop(0);
    }

    void serve(HttpExchange ex) throws IOException {
        try {
            // From the request line as sent: a path starting "//" (host ending "/" + api starting "/") is no authority.
            String path = ex.getRequestURI().toString().replaceFirst("[?#].*", "").replaceFirst("^/+", "");
            if (path.startsWith("files/")) {
                byte[] body = files.get(path.substring(6));
                reply(ex, body == null ? 404 : 200, body == null ? new byte[0] : body, "application/octet-stream");
                return;
            }
            Req req = new Req(path, ex);
            parse(req);
            JsonObject envelope = new JsonObject();
            try {
                Handler handler = routes.get(path);
                if (handler == null) {
                    throw new Fail(404, "接口不存在：" + path);
                }
                if (path.startsWith("api/") && !path.equals("api/appAccessToken/appAccessToken") && !appTokens.containsKey(String.valueOf(req.get("appAccessToken")))) {
                    throw new Fail(401, "应用访问令牌无效");
                }
                Object data = handler.handle(req);
                Answer answer = data instanceof Answer ? (Answer) data
                        : data instanceof String ? new Answer(null, (String) data) : new Answer(data, "操作成功");
                envelope.addProperty("code", OK);
                envelope.addProperty("message", answer.message);
                envelope.add("data", answer.data == null ? null : gson.toJsonTree(answer.data));
            } catch (Fail fail) {
                envelope.addProperty("code", fail.code);
                envelope.addProperty("message", fail.getMessage());
            }
            reply(ex, 200, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        } catch (RuntimeException e) {
            reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** Stores an upload; the answer is the path it is served back under. */
    public String store(String name, byte[] body) {
        String key = UUID.randomUUID().toString().replace("-", "") + "_" + name.replaceAll("[^A-Za-z0-9._]", "");
        files.put(key, body);
        return "/files/" + key;
    }

    private static final Pattern PICTURE = Pattern.compile("/files/([\\w.-]+\\.png)");

    /** Serves each picture the seed names under it, and names it by its absolute address. */
    void pictures(JsonElement e) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(this::pictures);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                if (field.getValue().isJsonPrimitive()) {
                    Matcher m = PICTURE.matcher(field.getValue().getAsString());
                    if (m.find()) {
                        do {
                            files.computeIfAbsent(m.group(1), name -> placeholder(files.size()));
                        } while (m.find());
                        field.setValue(new JsonPrimitive(m.replaceAll(url() + "$0")));
                    }
                } else {
                    pictures(field.getValue());
                }
            }
        }
    }

    /** A plain placeholder picture: one solid shape, its colour the n-th of hues spread around the wheel. */
    static byte[] placeholder(int n) {
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(n * 0.618f % 1, 0.5f, 0.85f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void parse(Req req) throws IOException {
        form(req, req.exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(req.exchange.getRequestBody());
        String type = String.valueOf(req.exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json") && body.length > 0) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                req.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (type.startsWith("multipart/form-data")) {
            multipart(req, body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            form(req, new String(body, StandardCharsets.UTF_8));
        }
    }

    static void form(Req req, String query) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            req.params.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    static void multipart(Req req, byte[] body, String boundary) {
        byte[] mark = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2;
            int next = indexOf(body, mark, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                req.files.put(name, content);
                req.params.put(name + ".filename", fileName);
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the stand-in on the port given (default 8080) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on " + server.url());
    }
}
