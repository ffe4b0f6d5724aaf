package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MineRoutesTest {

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

    private int num(String token, String key) throws Exception {
        return call("api/follow/userFollowNum", token).getAsJsonObject("data").get(key).getAsInt();
    }

    @Test
    public void aFollowChangesBothUsersCounts() throws Exception {
        String u1 = login("13800000001", "123456");
        String u2 = login("13800000002", "abcdef");
        assertEquals(0, num(u1, "followNum"));
        assertEquals(0, num(u2, "fansNum"));
        call("api/follow/updateUserFollow", u1, "followUserPid", "u2");
        assertEquals(1, num(u1, "followNum"));
        assertEquals(1, num(u2, "fansNum"));
        assertTrue(call("api/follow/userFollowList", u2, "type", "1").getAsJsonArray("data").get(0).getAsJsonObject().get("ifFollow").getAsBoolean());
        call("api/follow/updateUserFollow", u1, "followUserPid", "u2");
        assertEquals(0, num(u2, "fansNum"));
    }

    @Test
    public void anEmptyNicknameIsRefusedAndAGoodOneKept() throws Exception {
        String u1 = login("13800000001", "123456");
        assertEquals(500, call("api/user/update", u1, "nickname", " ").get("code").getAsInt());
        call("api/user/update", u1, "nickname", "小明", "gender", "2");
        JsonObject user = call("api/user/getUserInfo", u1).getAsJsonObject("data").getAsJsonObject("user");
        assertEquals("小明", user.get("nickname").getAsString());
        assertEquals("2", user.get("gender").getAsString());
    }

    @Test
    public void aUserNameTakesOnlyLettersAndDigits() throws Exception {
        String u1 = login("13800000001", "123456");
        assertEquals(500, call("api/user/updateUserName", u1, "newUserName", "ming_1").get("code").getAsInt());
        assertEquals(200, call("api/user/updateUserName", u1, "newUserName", "ming1").get("code").getAsInt());
        assertEquals("ming1", call("api/user/getUserInfo", u1).getAsJsonObject("data").getAsJsonObject("user").get("userName").getAsString());
    }

    @Test
    public void onlyTheAuthorDeletesANews() throws Exception {
        String u1 = login("13800000001", "123456");
        assertEquals(500, call("api/news/deleteNews", u1, "id", "n1").get("code").getAsInt());
        call("api/news/deleteNews", u1, "id", "n2");
        assertEquals(0, call("api/news/list", u1, "crtUser", "u1", "status", "1", "pageNum", "1", "pageSize", "10")
                .getAsJsonObject("data").getAsJsonArray("rows").size());
    }

    @Test
    public void theLikedAndCollectedListsFollowTheToggles() throws Exception {
        String u1 = login("13800000001", "123456");
        assertEquals(0, call("api/userCollectNews/newsList", u1, "pageNum", "1", "pageSize", "10").getAsJsonObject("data").getAsJsonArray("rows").size());
        call("api/userCollectNews/updateUserCollectNews", u1, "newsId", "n1");
        assertEquals("n1", call("api/userCollectNews/newsList", u1, "pageNum", "1", "pageSize", "10")
                .getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject().get("pid").getAsString());
        String likes = "api/personalCenter/xyh/myLikes/101";
        assertEquals(0, call(likes, u1).getAsJsonObject("data").getAsJsonArray("rows").size());
        call("api/alumniActivity/updateLikesByID", u1, "pid", "a1");
        assertEquals(1, call(likes, u1).getAsJsonObject("data").getAsJsonArray("rows").size());
    }

    @Test
    public void aLookupByNumberTellsTheFollowState() throws Exception {
        String u2 = login("13800000002", "abcdef");
        JsonObject u1 = call("api/user/getUserInfoByKeyword/", u2, "keyword", "400001").getAsJsonObject("data");
        assertEquals("u1", u1.get("userPid").getAsString());
        assertTrue(u1.get("ifFollow").getAsBoolean());
        call("api/follow/updateUserFollow", u2, "followUserPid", "u1");
        assertFalse(call("api/user/getUserInfoByKeyword/", u2, "keyword", "400001").getAsJsonObject("data").get("ifFollow").getAsBoolean());
    }
}
