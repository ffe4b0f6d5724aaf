/*
 * Exercises the organization routes: listing by type, creating and reviewing an organization,
 * joining and leaving, news, moments, albums and pictures, and editing the introduction. Each test
 * runs against a new StandInServer, with users u1 and u2 logged in during setup. Most flows follow
 * the same order: an action by one user, then a state 0 list and an examine call by u1, then a
 * read that shows the outcome. Results are read from the code field of the body, where the tests
 * treat 200 as accepted and 500 as refused.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OrgRoutesTest {

    /**
     * Long enough to pass the length check that refuses the short introductions in the creation
     * and update tests.
     */
    private static final String INTRO = "一个为了测试而建立的校友组织，介绍需要写满二十五个字才行。";
    private StandInServer server;
    private StandInClient client;
    /**
     * Tokens for the two users, fetched anew for each test; across the tests u1 is the one allowed
     * to review and to manage o1, while u2 can post to o1 but not manage it.
     */
    private String u1;
    private String u2;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        client = new StandInClient(server);
        u1 = client.login("13800000001", "123456");
        u2 = client.login("13800000002", "abcdef");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the result code from the JSON body rather than the HTTP status.
     */
    private int code(JsonObject answer) {
        return answer.get("code").getAsInt();
    }

    @Test
    public void theListFiltersByTypeAndCarriesTheTypes() throws Exception {
        // Type 0 returns both listed organizations, and the type list carried with the page starts
        // with the entry named 全部.
        JsonObject all = client.call("api/organization/xyh/organization/101", null, "type", "0", "pageNum", "1", "pageSize", "10").getAsJsonObject("data");
        assertEquals(2, all.getAsJsonObject("tableDataInfo").getAsJsonArray("rows").size());
        assertEquals("全部", all.getAsJsonArray("organizationTypeList").get(0).getAsJsonObject().get("typeName").getAsString());
        // Type 3 narrows the list to o3 alone.
        JsonObject art = client.call("api/organization/xyh/organization/101", null, "type", "3", "pageNum", "1", "pageSize", "10").getAsJsonObject("data");
        assertEquals("o3", art.getAsJsonObject("tableDataInfo").getAsJsonArray("rows").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(1, art.getAsJsonObject("tableDataInfo").getAsJsonArray("rows").size());
    }

    @Test
    public void aNewOrganisationWaitsForReviewWithItsGroupThenIsListed() throws Exception {
        // The first save differs from the second only in its short introduction, which is why it
        // is refused.
        assertEquals(500, code(client.call("api/organization/xyh/organizationSave/101", u2, "name", "测试协会", "type", "2", "badge", "/b", "pictureUrl", "/p", "introduction", "太短")));
        assertEquals(200, code(client.call("api/organization/xyh/organizationSave/101", u2, "name", "测试协会", "type", "2", "badge", "/b", "pictureUrl", "/p", "introduction", INTRO)));
        // State 0 lists what waits for review; the new organization is the first row.
        JsonObject waiting = client.call("api/organization/xyh/examineList/101", u1, "state", "0").getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("测试协会", waiting.get("name").getAsString());
        // Before review, no organization of type 2 is listed, so the new one stays hidden until
        // examined.
        assertEquals(0, client.call("api/organization/xyh/organization/101", null, "type", "2").getAsJsonObject("data").getAsJsonObject("tableDataInfo").getAsJsonArray("rows").size());
        // State 1 approves it; the response isn't checked, and the reads that follow show the
        // effect.
        client.call("api/organization/examine", u1, "id", waiting.get("id").getAsString(), "state", "1");
        JsonObject detail = client.call("api/organizationTop/xyh/organizationTop/101", u2, "id", waiting.get("id").getAsString()).getAsJsonObject("data");
        // After approval the creator's detail reports member as 1.
        assertEquals(1, detail.get("member").getAsInt());
        // OrgRoutes.chat is called directly rather than over HTTP, to read the chat group named by
        // the imGroupId in the detail; the group carries the organization's name and imIsInGroup
        // "1" for the user_uid given.
        JsonObject group = (JsonObject) new OrgRoutes(server).chat("getGroupInfo", "g_id", detail.getAsJsonArray("top").get(0).getAsJsonObject().get("imGroupId").getAsString(), "user_uid", "400002");
        assertEquals("测试协会", group.get("g_name").getAsString());
        assertEquals("1", group.get("imIsInGroup").getAsString());
    }

    @Test
    public void aJoinWaitsForTheMemberAuditAndTheCreatorCannotLeave() throws Exception {
        // member reads 0 before u1 joins o3, 1 after its join is approved and 0 again after it
        // leaves.
        assertEquals(0, client.call("api/organizationTop/xyh/organizationTop/101", u1, "id", "o3").getAsJsonObject("data").get("member").getAsInt());
        // The join is accepted but waits for review, and a second request while it waits is
        // refused.
        assertEquals(200, code(client.call("api/organizationTop/xyh/save/101", u1, "organizeDeptPid", "o3", "remake", "想加入", "name", "明明", "phone", "13800000001")));
        assertEquals(500, code(client.call("api/organizationTop/xyh/save/101", u1, "organizeDeptPid", "o3", "remake", "再来")));
        // u2 leaving o3 is refused.
        assertEquals(500, code(client.call("api/organizationTop/xyh/exit/101", u2, "organizeDeptPid", "o3")));
        // The pending join is the first row of the member review list, and state 1 on examine
        // approves it.
        JsonObject m = client.call("api/organizationTop/examineList/101", u1, "state", "0").getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject();
        client.call("api/organizationTop/examine", u1, "id", m.get("id").getAsString(), "state", "1");
        assertEquals(1, client.call("api/organizationTop/xyh/organizationTop/101", u1, "id", "o3").getAsJsonObject("data").get("member").getAsInt());
        // Once approved, u1 may leave.
        assertEquals(200, code(client.call("api/organizationTop/xyh/exit/101", u1, "organizeDeptPid", "o3")));
        assertEquals(0, client.call("api/organizationTop/xyh/organizationTop/101", u1, "id", "o3").getAsJsonObject("data").get("member").getAsInt());
    }

    @Test
    public void newsFromTheCreatorIsListedOnceReviewed() throws Exception {
        // u2 posting news to o1 is refused; u1's post is accepted but stays off the organization's
        // list until reviewed.
        assertEquals(500, code(client.call("api/notice/add/101", u2, "organizeDeptPid", "o1", "title", "t", "content", "<p>c</p>")));
        assertEquals(200, code(client.call("api/notice/add/101", u1, "organizeDeptPid", "o1", "title", "新资讯", "content", "<p>c</p>", "type", "0")));
        assertEquals(0, client.call("api/notice/getOrganizationInformationList/101", u2, "organizeDeptPid", "o1").getAsJsonObject("data").getAsJsonArray("rows").size());
        String id = client.call("api/notice/list/101", u1, "state", "0").getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject().get("id").getAsString();
        // News review takes the field status, while the organization and member reviews take
        // state.
        client.call("api/notice/examine", u1, "id", id, "status", "1");
        assertEquals("新资讯", client.call("api/notice/getOrganizationInformationList/101", u2, "organizeDeptPid", "o1").getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject().get("title").getAsString());
        // Only u1 can remove the news; ids carries its id.
        assertEquals(500, code(client.call("api/notice/remove", u2, "ids", id)));
        assertEquals(200, code(client.call("api/notice/remove", u1, "ids", id)));
    }

    @Test
    public void membersPostMomentsThatTakeLikesAndReplies() throws Exception {
        // u1 posting to o3 is refused; u2's post to o1 sends two image paths with a trailing comma
        // and imageNum 2.
        assertEquals(500, code(client.call("api/blog/add", u1, "organizationId", "o3", "content", "不是成员")));
        assertEquals(200, code(client.call("api/blog/add", u2, "organizationId", "o1", "content", "新动态", "images", "/a.png,/b.png,", "imageNum", "2")));
        // The newest post is expected first on the page of three.
        JsonObject b = client.call("api/blog/blogListByOrganization", u1, "organizationId", "o1", "pageNum", "1", "pageSize", "3").getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("新动态", b.get("content").getAsString());
        assertEquals(2, b.get("imageNum").getAsInt());
        String pid = b.get("pid").getAsString();
        // A like and a top-level comment from u1, after which the view reports ifLike true and
        // discussNum "1".
        client.call("api/blogByLike/updateLikeBlog", u1, "blogId", pid);
        client.call("api/discuss/add", u1, "blogId", pid, "content", "赞");
        JsonObject view = client.call("api/blog/view/" + pid, u1).getAsJsonObject("data");
        assertTrue(view.get("ifLike").getAsBoolean());
        assertEquals("1", view.get("discussNum").getAsString());
        // The top-level comment's pid becomes relationId for u2's reply, which sets discussUser to
        // "u1"; the reply list then carries the nickname 明明 under discussUserInfo.
        String top = client.call("api/discuss/discusslist", u2, "blogId", pid).getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject().get("pid").getAsString();
        client.call("api/discuss/add", u2, "blogId", pid, "relationId", top, "discussUser", "u1", "content", "谢谢");
        JsonObject reply = client.call("api/discuss/list", u1, "blogId", pid, "relationId", top).getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("明明", reply.getAsJsonObject("discussUserInfo").get("nickname").getAsString());
        // The top-level comment now counts its one reply in discussNum.
        assertEquals(1, client.call("api/discuss/discusslist", u2, "blogId", pid).getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject().get("discussNum").getAsInt());
    }

    @Test
    public void albumsTakeMembersPicturesAndOnlyTheCreatorDeletes() throws Exception {
        // Of three album saves only the last is accepted: the first differs from it only in its
        // name, and the second is by u1 in o3.
        assertEquals(500, code(client.call("api/organizationPhoto/xyh/organizationPhotoSave/101", u2, "organizationId", "o1", "name", "a", "url", "/c.png")));
        assertEquals(500, code(client.call("api/organizationPhoto/xyh/organizationPhotoSave/101", u1, "organizationId", "o3", "name", "外人相册", "url", "/c.png")));
        assertEquals(200, code(client.call("api/organizationPhoto/xyh/organizationPhotoSave/101", u2, "organizationId", "o1", "name", "年会", "url", "/c.png")));
        // The new album sits at index 1 of the data array, after the album o1 already had, which
        // is the single one left at the end.
        String album = client.call("api/organizationPhoto/xyh/organizationPhotoList/101", u2, "organizationId", "o1").getAsJsonArray("data").get(1).getAsJsonObject().get("id").getAsString();
        // The url value holds two paths with a trailing comma, giving the two pictures counted
        // below.
        client.call("api/picture/xyh/savePicture/101", u2, "pid", album, "model", "Organization", "url", "/x.png,/y.png,");
        JsonObject pics = client.call("api/picture/list/101", u2, "pid", album, "model", "Organization").getAsJsonObject("data");
        assertEquals(2, pics.getAsJsonArray("pictureList").size());
        String pic = pics.getAsJsonArray("pictureList").get(0).getAsJsonObject().get("pid").getAsString();
        // Deleting a picture and then the album both need u1; u2, who added them, is refused each
        // time.
        assertEquals(500, code(client.call("api/picture/xyh/deletePicture/101", u2, "pictureId", pic)));
        assertEquals(200, code(client.call("api/picture/xyh/deletePicture/101", u1, "pictureId", pic)));
        assertEquals(500, code(client.call("api/organizationPhoto/xyh/organizationPhotoDelete", u2, "id", album)));
        assertEquals(200, code(client.call("api/organizationPhoto/xyh/organizationPhotoDelete", u1, "id", album)));
        assertEquals(1, client.call("api/organizationPhoto/xyh/organizationPhotoList/101", u2, "organizationId", "o1").getAsJsonArray("data").size());
    }

    @Test
    public void onlyTheCreatorChangesTheIntroductionAndNotTooShort() throws Exception {
        // u2 may not edit o1's introduction even with a valid text, and u1 may not with a
        // one-character one; the accepted update then shows in o1's detail under top[0].
        assertEquals(500, code(client.call("api/organization/xyh/organizationUpdate/101", u2, "id", "o1", "introduction", INTRO)));
        assertEquals(500, code(client.call("api/organization/xyh/organizationUpdate/101", u1, "id", "o1", "introduction", "短")));
        assertEquals(200, code(client.call("api/organization/xyh/organizationUpdate/101", u1, "id", "o1", "introduction", INTRO)));
        assertEquals(INTRO, client.call("api/organizationTop/xyh/organizationTop/101", u2, "id", "o1").getAsJsonObject("data")
                .getAsJsonArray("top").get(0).getAsJsonObject().get("introduction").getAsString());
    }
}
