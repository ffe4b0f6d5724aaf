/*
 * Checks the server's profile routes through StandInClient, one fresh server per test. Each test
 * logs in a seeded user and uses the returned token to call routes for follows, profile edits,
 * news deletion, likes, collections and keyword lookup. Follow and like calls are toggles, so
 * repeating a call undoes it, and the counts and lists read back show the effect.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MineRoutesTest {

    /**
     * Started on port 0 before each test and stopped after it, so changes made by one test are
     * gone for the next.
     */
    private StandInServer server;
    /**
     * Bound to this test's server; login returns a token that call takes as its second argument.
     */
    private StandInClient client;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        client = new StandInClient(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads one count, such as followNum or fansNum, from the data object of the follow-count
     * route for that token's user.
     */
    private int num(String token, String key) throws Exception {
        return client.call("api/follow/userFollowNum", token).getAsJsonObject("data").get(key).getAsInt();
    }

    @Test
    public void aFollowChangesBothUsersCounts() throws Exception {
        String u1 = client.login("13800000001", "123456");
        String u2 = client.login("13800000002", "abcdef");
        assertEquals(0, num(u1, "followNum"));
        assertEquals(0, num(u2, "fansNum"));
        // Follows u2, raising u1's follow count and u2's fan count from 0 to 1.
        client.call("api/follow/updateUserFollow", u1, "followUserPid", "u2");
        assertEquals(1, num(u1, "followNum"));
        assertEquals(1, num(u2, "fansNum"));
        // The first entry of u2's type "1" follow list reports ifFollow as true.
        assertTrue(client.call("api/follow/userFollowList", u2, "type", "1").getAsJsonArray("data").get(0).getAsJsonObject().get("ifFollow").getAsBoolean());
        // The same call again undoes the follow, taking u2's fan count back to 0.
        client.call("api/follow/updateUserFollow", u1, "followUserPid", "u2");
        assertEquals(0, num(u2, "fansNum"));
    }

    @Test
    public void anEmptyNicknameIsRefusedAndAGoodOneKept() throws Exception {
        String u1 = client.login("13800000001", "123456");
        // A nickname of only whitespace is refused with code 500 and changes nothing.
        assertEquals(500, client.call("api/user/update", u1, "nickname", " ").get("code").getAsInt());
        client.call("api/user/update", u1, "nickname", "小明", "gender", "2");
        JsonObject user = client.call("api/user/getUserInfo", u1).getAsJsonObject("data").getAsJsonObject("user");
        assertEquals("小明", user.get("nickname").getAsString());
        assertEquals("2", user.get("gender").getAsString());
    }

    @Test
    public void aUserNameTakesOnlyLettersAndDigits() throws Exception {
        String u1 = client.login("13800000001", "123456");
        // The underscore makes the name fail with 500, while "ming1" is accepted and stored.
        assertEquals(500, client.call("api/user/updateUserName", u1, "newUserName", "ming_1").get("code").getAsInt());
        assertEquals(200, client.call("api/user/updateUserName", u1, "newUserName", "ming1").get("code").getAsInt());
        assertEquals("ming1", client.call("api/user/getUserInfo", u1).getAsJsonObject("data").getAsJsonObject("user").get("userName").getAsString());
    }

    @Test
    public void onlyTheAuthorDeletesANews() throws Exception {
        String u1 = client.login("13800000001", "123456");
        // Deleting n1 fails with 500 for u1, while n2 is deleted, leaving u1 no news with status
        // "1".
        assertEquals(500, client.call("api/news/deleteNews", u1, "id", "n1").get("code").getAsInt());
        client.call("api/news/deleteNews", u1, "id", "n2");
        assertEquals(0, client.call("api/news/list", u1, "crtUser", "u1", "status", "1", "pageNum", "1", "pageSize", "10")
                .getAsJsonObject("data").getAsJsonArray("rows").size());
    }

    @Test
    public void theLikedAndCollectedListsFollowTheToggles() throws Exception {
        String u1 = client.login("13800000001", "123456");
        // Nothing is collected at first; one toggle on n1 puts it first in the collected list.
        assertEquals(0, client.call("api/userCollectNews/newsList", u1, "pageNum", "1", "pageSize", "10").getAsJsonObject("data").getAsJsonArray("rows").size());
        client.call("api/userCollectNews/updateUserCollectNews", u1, "newsId", "n1");
        assertEquals("n1", client.call("api/userCollectNews/newsList", u1, "pageNum", "1", "pageSize", "10")
                .getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject().get("pid").getAsString());
        String likes = "api/personalCenter/xyh/myLikes/101";
        assertEquals(0, client.call(likes, u1).getAsJsonObject("data").getAsJsonArray("rows").size());
        // Liking activity a1 adds one row to the likes list at this path.
        client.call("api/alumniActivity/updateLikesByID", u1, "pid", "a1");
        assertEquals(1, client.call(likes, u1).getAsJsonObject("data").getAsJsonArray("rows").size());
    }

    @Test
    public void aLookupByNumberTellsTheFollowState() throws Exception {
        String u2 = client.login("13800000002", "abcdef");
        JsonObject u1 = client.call("api/user/getUserInfoByKeyword/", u2, "keyword", "400001").getAsJsonObject("data");
        assertEquals("u1", u1.get("userPid").getAsString());
        // ifFollow is already true before any call, so u2 follows u1 in the seeded data, and the
        // toggle below removes that follow.
        assertTrue(u1.get("ifFollow").getAsBoolean());
        client.call("api/follow/updateUserFollow", u2, "followUserPid", "u1");
        assertFalse(client.call("api/user/getUserInfoByKeyword/", u2, "keyword", "400001").getAsJsonObject("data").get("ifFollow").getAsBoolean());
    }
}
