package server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MotionRoutesTest {

    private static final String LIST = "api/alumniActivity/getAlumniActivityList/101";
    private StandInServer server;
    private String app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = call("api/appAccessToken/appAccessToken", null).getAsJsonObject("data").get("appAccessToken").getAsString();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject call(String path, String token, String... form) throws Exception {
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

    private String login(String name, String password) throws Exception {
        return call("api/user/login", null, "loginName", name, "password", password)
                .getAsJsonObject("data").getAsJsonObject("accessToken").get("accessToken").getAsString();
    }

    private String names(String token, String... filter) throws Exception {
        String[] form = new String[filter.length + 4];
        System.arraycopy(new String[]{"pageNum", "1", "pageSize", "10"}, 0, form, 0, 4);
        System.arraycopy(filter, 0, form, 4, filter.length);
        JsonArray rows = call(LIST, token, form).getAsJsonObject("data").getAsJsonObject("tableDataInfo").getAsJsonArray("rows");
        StringBuilder b = new StringBuilder();
        rows.forEach(r -> b.append(r.getAsJsonObject().get("pid").getAsString()).append(' '));
        return b.toString().trim();
    }

    @Test
    public void theFiltersPickJoinedSentTypeAndStatus() throws Exception {
        String u1 = login("13800000001", "123456");
        assertEquals("a2 a1", names(null));
        assertEquals("a1", names(u1, "join", "1"));
        assertEquals("a1", names(u1, "join", "2"));
        assertEquals("a2", names(u1, "activityType", "4"));
        assertEquals("a2", names(u1, "activityStatus", "2"));
        assertEquals("a1", names(u1, "activityStatus", "1"));
    }

    @Test
    public void onlyTheInitiatorCancelsAndOnlyWhileNobodyJoined() throws Exception {
        String u1 = login("13800000001", "123456");
        String u2 = login("13800000002", "abcdef");
        assertEquals(500, call("api/alumniActivity/deleteActivity", u1, "pid", "a2").get("code").getAsInt());
        assertEquals(500, call("api/alumniActivity/deleteActivity", u1, "pid", "a1").get("code").getAsInt());
        assertEquals(200, call("api/alumniActivity/deleteActivity", u2, "pid", "a2").get("code").getAsInt());
        assertEquals("a1", names(u2));
    }

    @Test
    public void aNewActivityNeedsItsFieldsInOrderAndShowsFirst() throws Exception {
        String u2 = login("13800000002", "abcdef");
        String[] form = {"activityCoverPicture", "/files/c.png", "activityName", "毕业十周年聚会", "activityType", "5",
                "details", "老同学见面", "beginTime", "2030-01-02 10:00", "endTime", "2030-01-01 12:00",
                "involvedEndTime", "2030-01-01 09:00", "place", "校友之家", "planNumber", "30", "needMoney", "0", "openState", "1"};
        String add = "api/alumniActivity/addNewActivity/101";
        assertEquals(500, call(add, u2, form).get("code").getAsInt());
        form[11] = "2030-01-02 12:00";
        assertEquals(200, call(add, u2, form).get("code").getAsInt());
        assertEquals(2, names(u2, "join", "2").split(" ").length);
        JsonObject row = call(LIST, u2, "pageNum", "1", "pageSize", "1").getAsJsonObject("data")
                .getAsJsonObject("tableDataInfo").getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("毕业十周年聚会", row.get("activityName").getAsString());
        assertEquals(0, row.get("involvedNumber").getAsInt());
    }
}
