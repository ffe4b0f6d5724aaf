/*
 * Drives the review hub, NewAuditActivity, and each review screen against the local server as user
 * 13800000001 or 13800000002. loginAs logs in, asks the server for the user's permit flags and
 * copies them into DataCenter's static fields, which the hub reads to build its tiles. setUp first
 * zeroes those flags so none carry over from an earlier test. open() builds a fresh hub, finds a
 * tile by its label and starts the screen it launched. decide() and tap() act on a list's first
 * row, and results are checked both by row counts waited for with until and by direct requests
 * through client.
 */
package com.welmenix.sursoft.module.workspace.audit;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.row;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.browser.SBTitleActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.module.workspace.audit.member.MemberAuditActivity;
import com.welmenix.sursoft.module.workspace.root.WorkspaceFragmentTest;
import com.welmenix.sursoft.utils.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.StandInClient;
import server.StandInServer;

/** Reviews as user u1, whom the seed's flags allow every kind; u2 has no flag. One waiting item of each kind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AuditTest {

    private StandInServer server;
    /**
     * client sends requests straight to the server, bypassing the app, using whatever token
     * DataCenter holds at the time of the call.
     */
    private StandInClient client;

    @Before
    public void start() throws Exception {
        server = WorkspaceStandIn.start();
        client = new StandInClient(server);
        // All nine flags are set to zero, so a test that never calls loginAs starts with no review
        // permission.
        permits(0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The flags as the home tab keeps them from GetExamineUserApi. */
    private static void permits(int... f) {
        // The argument order is fixed: f[0] to f[8] map to channel, activity, organisation,
        // information, news, frame, sensitive word, donation and donation record. loginAs fills
        // the sixth from ifDepartmentPermit.
        DataCenter.ifChannel = f[0];
        DataCenter.ifActivity = f[1];
        DataCenter.ifOrganization = f[2];
        DataCenter.ifInformation = f[3];
        DataCenter.ifNews = f[4];
        DataCenter.ifFrame = f[5];
        DataCenter.ifSensitiveWord = f[6];
        DataCenter.ifDonation = f[7];
        DataCenter.ifDonationRecord = f[8];
    }

    private void loginAs(String loginName, String password) throws Exception {
        WorkspaceStandIn.login(server, loginName, password);
        // The permit request carries the token that login just stored, so it has to come after
        // login.
        JsonObject p = call("api/activityExamineUser/userPermit").getAsJsonObject("data");
        permits(p.get("ifChannel").getAsInt(), p.get("ifActivity").getAsInt(), p.get("ifOrganization").getAsInt(),
                p.get("ifInformation").getAsInt(), p.get("ifNews").getAsInt(), p.get("ifDepartmentPermit").getAsInt(),
                p.get("ifSensitiveWord").getAsInt(), p.get("ifDonation").getAsInt(), p.get("ifDonationRecord").getAsInt());
    }

    /** A request as the logged-in user, straight to the server. */
    private JsonObject call(String path, String... kv) throws Exception {
        return client.call(path, DataCenter.getToken(), kv);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The started component's class is resolved by name and built with the same intent, so
        // extras the list put on the intent reach the new screen.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static RecyclerView tiles() {
        // Each call builds a new hub, which reads the DataCenter flags when it is created.
        return Robolectric.buildActivity(NewAuditActivity.class).setup().get().findViewById(R.id.rv_main);
    }

    /** The hub's tile with this label tapped: the screen it opens. */
    private static Activity open(String tile) throws Exception {
        RecyclerView tiles = tiles();
        // Lays out each tile through row and compares labels. An unknown label fails with that
        // label as the message.
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            View v = row(tiles, i);
            if (tile.contentEquals(((TextView) v.findViewById(R.id.tvName)).getText())) {
                v.performClick();
                // The tile's context is the hub activity, whose shadow records the intent the tile
                // started.
                return start(shadowOf((Activity) tiles.getContext()).getNextStartedActivity());
            }
        }
        throw new AssertionError(tile);
    }

    private static int count(Activity a, int list) {
        // Uses the adapter's item count rather than the laid-out children, so rows below the
        // visible area are counted too.
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    /** Opens the first row of the list in its detail screen, taps the button there and hands the result back. */
    private static void decide(Activity a, int list, int button) throws Exception {
        // Mimics a result round trip: the detail screen finishes after its button is pressed, and
        // its result code and intent are handed back to the list with receiveResult, as Android
        // would deliver them on return.
        row(a.findViewById(list), 0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        Activity detail = start(intent);
        detail.findViewById(button).performClick();
        until(detail::isFinishing);
        shadowOf(a).receiveResult(intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    private static void tap(Activity a, int list, int button) {
        // tap() presses a button inside the first row itself, for screens that act in place
        // without a detail screen.
        row(a.findViewById(list), 0).findViewById(button).performClick();
    }

    private static void waiting(Activity a, int list, int rows) throws InterruptedException {
        until(() -> count(a, list) == rows);
    }

    @Test
    public void theWorkspaceTileOpensTheHubWithATileForEachFlag() throws Exception {
        WorkspaceStandIn.login(server, "13800000001", "123456");
        // Host comes from WorkspaceFragmentTest. The wait needs both ifChannel at 1 and four items
        // in its rv_main before row 1 is tapped.
        Activity host = Robolectric.buildActivity(WorkspaceFragmentTest.Host.class).setup().get();
        RecyclerView hall = host.findViewById(R.id.rv_main);
        until(() -> DataCenter.ifChannel == 1 && hall.getAdapter().getItemCount() == 4);
        row(hall, 1).performClick();
        RecyclerView tiles = start(shadowOf(host).getNextStartedActivity()).findViewById(R.id.rv_main);
        // The workspace tab loads six of the flags: articles, activities, organisations, members (always), notices,
        // complaints and applications (both by ifNews).
        assertEquals(7, tiles.getAdapter().getItemCount());
        assertEquals("文章审核", ((TextView) row(tiles, 0).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void aPassedArticleLeavesTheWaitingListForTheNewsList() throws Exception {
        loginAs("13800000001", "123456");
        Activity a = open("文章审核");
        // One article is waiting. Passing it in its detail screen empties the waiting list.
        waiting(a, R.id.waitView, 1);
        decide(a, R.id.waitView, R.id.passButton);
        waiting(a, R.id.waitView, 0);
        a.findViewById(R.id.llpass).performClick();
        // The done list's expected size comes from the server (allStatus 1,2, first page of 10),
        // so the check follows whatever the seed holds.
        waiting(a, R.id.passView, call("api/channel/getNewList", "allStatus", "1,2", "pageNum", "1", "pageSize", "10")
                .getAsJsonObject("data").get("total").getAsInt());
        // n4 now appears among channel c1's news with status 1.
        assertTrue(call("api/news/list", "status", "1", "channelId", "c1", "pageNum", "1", "pageSize", "10").toString().contains("\"n4\""));
    }

    @Test
    public void aRejectedActivityMovesToTheDoneList() throws Exception {
        loginAs("13800000001", "123456");
        Activity a = open("活动审核");
        waiting(a, R.id.waitView, 1);
        // cancelButton rejects the activity, and it then appears in the done list that llpass
        // switches to.
        decide(a, R.id.waitView, R.id.cancelButton);
        waiting(a, R.id.waitView, 0);
        a.findViewById(R.id.llpass).performClick();
        waiting(a, R.id.passView, 1);
    }

    @Test
    public void aPassedOrganisationIsAmongTheFoundersOrganisations() throws Exception {
        loginAs("13800000001", "123456");
        Activity a = open("组织审核");
        waiting(a, R.id.waitView, 1);
        decide(a, R.id.waitView, R.id.passButton);
        waiting(a, R.id.waitView, 0);
        // The passed organisation's name shows up in the myOrganization/101 answer.
        assertTrue(call("api/personalCenter/xyh/myOrganization/101").toString().contains("示例大学上海校友会"));
    }

    @Test
    public void theNextPageOfMembersBringsOnlyTheRest() throws Exception {
        loginAs("13800000001", "123456");
        // server.seed is edited directly. Copies of the first application with ids m2 to m21 add
        // 20 entries, making 21 in all, one more than the first page's 20 rows.
        JsonArray applications = server.seed.getAsJsonArray("memberApplications");
        for (int i = 2; i <= 21; i++) {
            JsonObject m = applications.get(0).getAsJsonObject().deepCopy();
            m.addProperty("id", "m" + i);
            applications.add(m);
        }
        MemberAuditActivity a = (MemberAuditActivity) open("组织成员审核");
        waiting(a, R.id.memberView, 20);
        // onLoadMore(null) requests the next page, and one second of looper time lets that request
        // go out. The list must then grow by exactly one row, to 21.
        a.onLoadMore(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waiting(a, R.id.memberView, 21);
    }

    @Test
    public void aPassedMemberIsInTheOrganisation() throws Exception {
        loginAs("13800000001", "123456");
        // o2 is approved straight through the API first. The member review below concerns o2,
        // whose member list must afterwards include u2.
        assertEquals(200, call("api/organization/examine", "id", "o2", "state", "1").get("code").getAsInt());
        Activity a = open("组织成员审核");
        waiting(a, R.id.memberView, 1);
        tap(a, R.id.memberView, R.id.tvOk);
        waiting(a, R.id.memberView, 0);
        assertTrue(call("api/organizationTop/xyh/numberList/101", "organizeDeptPid", "o2").toString().contains("\"u2\""));
    }

    @Test
    public void aPassedNoticeMovesToTheDoneList() throws Exception {
        loginAs("13800000001", "123456");
        Activity a = open("资讯审核");
        waiting(a, R.id.waitView, 1);
        decide(a, R.id.waitView, R.id.passButton);
        waiting(a, R.id.waitView, 0);
        a.findViewById(R.id.llpass).performClick();
        // The done list is fetched with status 1 and must contain on1. Its total is then compared
        // with the screen's row count.
        JsonObject done = call("api/notice/list/101", "status", "1", "pageNum", "1", "pageSize", "10").getAsJsonObject("data");
        assertTrue(done.toString().contains("\"on1\""));
        waiting(a, R.id.passView, done.get("total").getAsInt());
    }

    @Test
    public void anUpheldComplaintTakesTheArticleOffTheNewsList() throws Exception {
        loginAs("13800000001", "123456");
        Activity a = open("投诉审核");
        waiting(a, R.id.newsView, 1);
        // Upholding the complaint with cancelButton in its detail screen takes n2 off channel c1's
        // news with status 1.
        decide(a, R.id.newsView, R.id.cancelButton);
        waiting(a, R.id.newsView, 0);
        assertFalse(call("api/news/list", "status", "1", "channelId", "c1", "pageNum", "1", "pageSize", "10").toString().contains("\"n2\""));
    }

    @Test
    public void aDeletedCommentIsGone() throws Exception {
        loginAs("13800000001", "123456");
        Activity a = open("投诉审核");
        // llpass switches this screen to its comment tab, whose list is commentView.
        a.findViewById(R.id.llpass).performClick();
        waiting(a, R.id.commentView, 1);
        // Deleting the row's comment removes d1 from n1's discussion list.
        tap(a, R.id.commentView, R.id.tvOk);
        waiting(a, R.id.commentView, 0);
        assertFalse(call("api/userDiscussNews/discusslist", "newsId", "n1", "pageNum", "1", "pageSize", "10").toString().contains("\"d1\""));
    }

    @Test
    public void aRejectedDepartmentMemberShowsRefused() throws Exception {
        loginAs("13800000001", "123456");
        Activity a = open("架构成员审核");
        waiting(a, R.id.waitView, 1);
        // In this list the row's tvTitle is what rejects the item. The refused item then appears
        // in the done list, and its status text is checked.
        tap(a, R.id.waitView, R.id.tvTitle);
        waiting(a, R.id.waitView, 0);
        a.findViewById(R.id.llpass).performClick();
        waiting(a, R.id.passView, 1);
        assertEquals("已拒绝", ((TextView) row(a.findViewById(R.id.passView), 0).findViewById(R.id.tvStatus)).getText().toString());
    }

    @Test
    public void aPassedApplicationIsAWorkspaceTileAndAWebOneCanBeRejected() throws Exception {
        loginAs("13800000001", "123456");
        Activity a = open("应用审核");
        // Two applications wait. The first is passed and becomes a service-hall function, then the
        // remaining one is rejected, which leaves none.
        waiting(a, R.id.waitView, 2);
        decide(a, R.id.waitView, R.id.passButton);
        waiting(a, R.id.waitView, 1);
        assertTrue(call("api/ServiceHallModel/getServiceHallFunctionList/101").toString().contains("校友返校预约"));
        decide(a, R.id.waitView, R.id.cancelButton);
        waiting(a, R.id.waitView, 0);
    }

    @Test
    public void aPassedWordIsForbidden() throws Exception {
        loginAs("13800000001", "123456");
        Activity a = open("敏感词审核");
        waiting(a, R.id.waitView, 1);
        // Passing the word adds it to the checked words, so checking a phrase that contains it
        // returns the word.
        tap(a, R.id.waitView, R.id.tvOk);
        waiting(a, R.id.waitView, 0);
        assertTrue(call("api/sensitiveWord/checkList/101", "word", "帮忙刷单").toString().contains("刷单"));
    }

    @Test
    public void aDonationProjectOpensItsPage() throws Exception {
        loginAs("13800000001", "123456");
        Activity a = open("捐赠审核");
        waiting(a, R.id.waitView, 1);
        // A donation row does not open a detail screen with buttons; it opens SBTitleActivity on a
        // URL containing the project pid dn1.
        row(a.findViewById(R.id.waitView), 0).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(SBTitleActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("pid=dn1"));
    }

    @Test
    public void aConfirmedTransferMovesToTheDoneList() throws Exception {
        loginAs("13800000001", "123456");
        Activity a = open("捐赠转账审核");
        waiting(a, R.id.waitView, 1);
        // The transfer is confirmed in place with the row's tvOk, and it then shows in the done
        // list.
        tap(a, R.id.waitView, R.id.tvOk);
        waiting(a, R.id.waitView, 0);
        a.findViewById(R.id.llpass).performClick();
        waiting(a, R.id.passView, 1);
    }

    @Test
    public void withoutAFlagOnlyTheMemberTileShowsAndReviewsAreRefused() throws Exception {
        // This user's flags are all zero, so the hub shows only the member review tile. The server
        // also refuses both review calls with code 500.
        loginAs("13800000002", "abcdef");
        RecyclerView tiles = tiles();
        assertEquals(1, tiles.getAdapter().getItemCount());
        assertEquals("组织成员审核", ((TextView) row(tiles, 0).findViewById(R.id.tvName)).getText().toString());
        assertEquals(500, call("api/organizationTop/examine", "id", "m1", "state", "1").get("code").getAsInt());
        assertEquals(500, call("api/news/edit", "pid", "n4", "status", "1").get("code").getAsInt());
    }

    @Test
    public void aTileTappedWithNoOneLoggedInOpensLogin() throws Exception {
        loginAs("13800000001", "123456");
        RecyclerView tiles = tiles();
        // The token is cleared after the hub is built, so the tile checks login when it is tapped
        // and starts LoginActivity.
        DataCenter.setToken("");
        row(tiles, 0).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf((Activity) tiles.getContext()).getNextStartedActivity().getComponent().getClassName());
    }
}
