package com.welmenix.sursoft.module.workspace.vote;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.row;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.tap;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.http.response.MyVotingBean;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.module.workspace.vote.comment.VoteCommentActivity;
import com.welmenix.sursoft.module.workspace.vote.detail.VoteDetailActivity;
import com.welmenix.sursoft.module.workspace.vote.list.VoteListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Polls as user u1 against the seed: row 0 is u1's two-option poll v2, row 1 u2's three-option poll v1 (1 vote). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class VoteTest {

    /**
     * A new server per test starts from the seed, so the likes, votes and deletions of one test do
     * not leak into another.
     */
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = WorkspaceStandIn.start();
        WorkspaceStandIn.login(server, "13800000001", "123456");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The poll list and the detail's comment list both use R.id.newsView, so this helper serves
     * both activities.
     */
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.newsView);
    }

    /**
     * The cast is unchecked; the caller's target type picks T, and a wrong type fails only where
     * the item is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> T item(Activity activity, int position) {
        return ((MyAdapter<T>) list(activity).getAdapter()).getItem(position);
    }

    /**
     * Waits for exactly the given count, so a list that has not loaded, or has loaded extra rows,
     * keeps it waiting.
     */
    private static VoteListActivity polls(int rows) throws InterruptedException {
        VoteListActivity activity = Robolectric.buildActivity(VoteListActivity.class).setup().get();
        until(() -> list(activity).getAdapter().getItemCount() == rows);
        return activity;
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
    }

    /** Lets a request with no visible answer (a like) reach the server. */
    private static void settle() throws InterruptedException {
        // A fixed one-second wait, used where nothing on screen changes to wait for.
        long end = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > end);
    }

    /**
     * Compares only the latest toast, so an earlier toast with the same text does not count.
     */
    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The detail of a row, opened the way the list opens it. */
    private static VoteDetailActivity detail(VoteListActivity polls, int position) throws InterruptedException {
        // The list starts the detail for a result; its intent is taken to build the detail by
        // hand.
        row(list(polls), position).performClick();
        Intent intent = shadowOf(polls).getNextStartedActivityForResult().intent;
        // Any further recorded starts are consumed so later reads see only starts from the detail.
        while (shadowOf(polls).getNextStartedActivity() != null) {
            // drained, so the tests see only what the detail starts
        }
        VoteDetailActivity detail = Robolectric.buildActivity(VoteDetailActivity.class, intent).setup().get();
        // Text in tvOne marks that the detail has loaded the poll.
        until(() -> ((TextView) detail.findViewById(R.id.tvOne)).getText().length() > 0);
        return detail;
    }

    /**
     * Row 1 is u2's poll v1 with one vote; a first vote by u1 must count and a second must be
     * refused.
     */
    @Test
    public void aVoteInTheListIsCountedOncePerUser() throws Exception {
        VoteListActivity polls = polls(2);
        View row = row(list(polls), 1);
        click(row, R.id.tvSeeMore);
        // Sending with no option chosen must be refused with a prompt and no request.
        click(row, R.id.tvSendVote);
        assertTrue(toasted("请选择要投票的选项"));
        click(row, R.id.clMarkTwo);
        click(row, R.id.tvSendVote);
        // Waits for both the toast and the item's vote mark, so the asserts read data refreshed
        // after the vote.
        until(() -> toasted("投票成功") && ((MyVotingBean) item(polls, 1)).getVoteMark() == 1);
        MyVotingBean voted = item(polls, 1);
        // Totals go from 1 to 2, and option two now has 2 votes, so the seed's one vote was on
        // option two as well.
        assertEquals(2, voted.getTotalVotes());
        assertEquals(2, voted.getVotingActivityInvolvedList().get(1).getVotes());

        // The row is looked up again rather than reusing the earlier view, since the list's data
        // changed after the vote.
        row = row(list(polls), 1);
        click(row, R.id.clMarkOne);
        click(row, R.id.tvSendVote);
        until(() -> toasted("您已经投过票了"));
        // A newly built list reads the server, showing the second vote did not change the total of
        // 2.
        assertEquals(2, ((MyVotingBean) item(polls(2), 1)).getTotalVotes());
    }

    @Test
    public void aLikeTogglesOnTheServer() throws Exception {
        // Row 0 is poll v2; the like is sent and the list rebuilt from the server, since a like
        // shows no toast.
        click(row(list(polls(2)), 0), R.id.clGood);
        settle();
        VoteListActivity polls = polls(2);
        assertEquals(1, ((MyVotingBean) item(polls, 0)).getLikeNum());
        assertTrue(((MyVotingBean) item(polls, 0)).isIfLike());
        click(row(list(polls), 0), R.id.clGood);
        settle();
        polls = polls(2);
        // A second tap on the like takes the count from 1 back to 0.
        assertEquals(0, ((MyVotingBean) item(polls, 0)).getLikeNum());
    }

    @Test
    public void onlyOnesOwnPollIsDeleted() throws Exception {
        VoteListActivity polls = polls(2);
        // Row 1 is u2's poll, so confirming its deletion must only show a refusal.
        click(row(list(polls), 1), R.id.ivDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        assertTrue(toasted("只能删除自己发的投票哟"));
        // a tap on the control's word
        WorkspaceStandIn.tap(row(list(polls), 0), "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        // After deleting u1's own poll v2, only v1 remains as the single row.
        until(() -> list(polls).getAdapter().getItemCount() == 1);
        assertEquals("v1", ((MyVotingBean) item(polls, 0)).getPid());
    }

    @Test
    public void aPollCreatedShowsFirstInTheList() throws Exception {
        VoteListActivity polls = polls(2);
        // tap finds the control by its visible text within the given view.
        tap(polls.getWindow().getDecorView(), "发起投票");
        Intent intent = shadowOf(polls).getNextStartedActivityForResult().intent;
        SendVoteActivity send = Robolectric.buildActivity(SendVoteActivity.class, intent).setup().get();
        // Publishing before any settings are entered must leave the screen open.
        send.getTitleBar().getRightView().performClick();
        assertFalse(send.isFinishing());

        send.findViewById(R.id.tvVoteSet).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog laid out on screen
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sheet = dialog.getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.evName)).setText("周末去哪");
        ((TextView) dialog.findViewById(R.id.evOptOne)).setText("爬山");
        ((TextView) dialog.findViewById(R.id.evOptTwo)).setText("看展");
        // Adding an option reveals a third input, which is filled next.
        tap(sheet, "添加选项");
        ((TextView) dialog.findViewById(R.id.evOptThree)).setText("露营");
        tap(sheet, "删除"); // the first row's mark: 爬山 goes
        // The one-week choice is expected to produce timeType 1 in the created poll.
        tap(sheet, "一周");
        tap(sheet, "完成");
        send.getTitleBar().getRightView().performClick();
        // Publishing finishes the screen with RESULT_OK once the server has accepted the poll.
        until(send::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

        // Robolectric does not route the result back, so it is handed to the list, which must
        // reload to 3 rows.
        shadowOf(polls).receiveResult(intent, Activity.RESULT_OK, null);
        until(() -> list(polls).getAdapter().getItemCount() == 3);
        MyVotingBean made = item(polls, 0);
        assertEquals("周末去哪", made.getTitle());
        assertEquals(1, made.getTimeType());
        // Three options minus the removed first one leaves 2, in their remaining order.
        assertEquals(2, made.getVotingActivityInvolvedList().size());
        assertEquals("看展", made.getVotingActivityInvolvedList().get(0).getContent());
        assertEquals("露营", made.getVotingActivityInvolvedList().get(1).getContent());
    }

    @Test
    public void cancelClosesThePollSettingsBeforeATitle() throws Exception {
        // Built with no intent, as a fresh poll with no title set yet.
        SendVoteActivity send = Robolectric.buildActivity(SendVoteActivity.class).setup().get();
        send.findViewById(R.id.tvVoteSet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), "取消");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void votingInTheDetailShowsTheResultAndReturnsOk() throws Exception {
        VoteDetailActivity detail = detail(polls(2), 1);
        detail.findViewById(R.id.clMarkTwo).performClick();
        detail.findViewById(R.id.tvSendVote).performClick();
        // Row 1 starts with one vote on option two, so u1's vote there gives 2 participants and 2
        // of 2 votes, 100%.
        until(() -> "2人参与投票".equals(((TextView) detail.findViewById(R.id.tvVote)).getText().toString()));
        assertEquals("2票  100%", ((TextView) detail.findViewById(R.id.tvTwoStatus)).getText().toString());
        // The send control is hidden once the user has voted.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tvSendVote).getVisibility());
        ((ViewGroup) detail.findViewById(R.id.commonTitleBar)).getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void aCommentAndItsRepliesShowInTheNextLists() throws Exception {
        VoteDetailActivity detail = detail(polls(2), 0);
        detail.findViewById(R.id.tvSend).performClick();
        // Sending an empty comment must be refused with a prompt.
        assertTrue(toasted("请编写评论"));
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) detail.findViewById(R.id.input)).setText("好主意");
        detail.findViewById(R.id.tvSend).performClick();
        until(() -> list(detail).getAdapter().getItemCount() == 1);

        // Tapping a comment starts its reply thread with a plain start, not for a result.
        row(list(detail), 0).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        VoteCommentActivity thread = Robolectric.buildActivity(VoteCommentActivity.class, intent).setup().get();
        ((TextView) thread.findViewById(R.id.input)).setText("同意");
        thread.findViewById(R.id.tvSend).performClick();
        until(() -> list(thread).getAdapter().getItemCount() == 1);
        // Tapping the first reply makes it the reply target, so the next reply is addressed to its
        // author.
        row(list(thread), 0).performClick();
        ((TextView) thread.findViewById(R.id.input)).setText("再议");
        thread.findViewById(R.id.tvSend).performClick();
        until(() -> list(thread).getAdapter().getItemCount() == 2);
        // The second reply renders with the reply prefix and the author name of the reply it
        // answers.
        assertEquals("回复@明明：再议", ((TextView) row(list(thread), 1).findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void theAuthorsAvatarOpensTheirProfileOrOnesOwnHome() throws Exception {
        // Row 0 is u1's own poll, so its author's avatar leads to the user's own home screen.
        VoteDetailActivity own = detail(polls(2), 0);
        own.findViewById(R.id.ivHeader).performClick();
        // The start may follow a request, so the test waits until one is recorded.
        until(() -> shadowOf(own).peekNextStartedActivity() != null);
        assertEquals(MyHomeActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());

        // Row 1 is u2's poll, so the avatar must open some screen other than one's own home.
        VoteDetailActivity other = detail(polls(2), 1);
        other.findViewById(R.id.ivHeader).performClick();
        until(() -> shadowOf(other).peekNextStartedActivity() != null);
        assertFalse(MyHomeActivity.class.getName().equals(shadowOf(other).getNextStartedActivity().getComponent().getClassName()));
    }
}
