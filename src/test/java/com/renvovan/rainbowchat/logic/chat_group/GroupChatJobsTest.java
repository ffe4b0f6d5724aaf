/*
 * Each test logs the app user and a ChatPeer in, drives a GroupChattingActivity built by
 * Robolectric, and checks three kinds of outcome: group messages the peer receives, group state
 * read back from the server through HttpRestHelper, and the result codes the info screen finishes
 * with. The helpers are used in a fixed order. chat builds the conversation, info opens the
 * settings screen from it and records the intent in opened, and edit drives one edit dialog. A
 * later receiveResult answers opened, so info must have run first. until polls every asynchronous
 * step, whether a server write, a list load or an activity finishing.
 */
package com.renvovan.rainbowchat.logic.chat_group;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.row;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.im.dto.MsgBodyRoot;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChatFunctionsTest;
import com.renvovan.rainbowchat.logic.chat_group.utils.GChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;
import com.renvovan.rainbowchat.logic.sns_group.GroupInfoActivity;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.workspace.vote.detail.VoteDetailActivity;
import com.welmenix.sursoft.module.workspace.vote.list.VoteListActivity;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A poll sent into a group, the group's settings and the group resend (GReSendHelper) in the seed group 100001 (owner: the app user 400001, member: the
 * peer 400002) and in 100004 (owner: the peer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GroupChatJobsTest {

    /**
     * Created fresh before every test and stopped after it, so no connection or received message
     * carries over between tests.
     */
    private ChatPeer peer;
    private MyApplication app;
    /** The last GroupInfoActivity intent the chat started. */
    private Intent opened;

    @Before
    public void start() throws Exception {
        peer = new ChatPeer();
        // loginBoth signs both sides in and returns the MyApplication that the intent factory and
        // the IM providers below are read from.
        app = peer.loginBoth();
    }

    @After
    public void stop() {
        peer.stop();
    }

    /**
     * setup() takes the activity through its whole start-up, so its views exist and can be clicked
     * right away.
     */
    private GroupChattingActivity chat(String gid, String name) {
        return Robolectric.buildActivity(GroupChattingActivity.class, IntentFactory.createGroupChatIntent(app, gid, name)).setup().get();
    }

    /** The body of the next group message of this type the peer gets. */
    private MsgBodyRoot received(int ty) throws Exception {
        // Keeps only protocols with typeu 45 whose parsed body has the requested ty, then parses
        // the match a second time for the caller; a null from receive fails the assertion instead
        // of reaching the parse.
        Protocal p = peer.receive(m -> m.getTypeu() == 45 && MsgBodyRoot.parseFromSender(m.getDataContent()).getTy() == ty);
        assertNotNull(p);
        return MsgBodyRoot.parseFromSender(p.getDataContent());
    }

    /** The title's right button: group info fetched, then GroupInfoActivity opened for a result. */
    private GroupInfoActivity info(GroupChattingActivity chat) throws Exception {
        ((com.hjq.bar.TitleBar) chat.findViewById(R.id.commonTitleBar)).getRightView().performClick();
        // The click first fetches group info, so the start of GroupInfoActivity comes later. peek
        // waits without consuming, and the get on the next line consumes it, so a later info()
        // call sees only its own start.
        until(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        // Kept so the chat can later be given GroupInfoActivity's result against the same intent.
        opened = shadowOf(chat).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(GroupInfoActivity.class, opened).setup().get();
    }

    /** Taps the button, types into the dialog's field, saves. */
    private static void edit(View button, int field, String text) {
        button.performClick();
        // Assumes the dialog the button just opened is the newest one, and that it holds the given
        // field.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) d.findViewById(field)).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static GroupEntity group(String gid) {
        // Reads the group as user 400001 straight from the server; tests call it inside until to
        // poll for a save to land.
        return HttpRestHelper.parseGetGroupInfoFromServer((String) HttpRestHelper.submitGetGroupInfoToServer(gid, "400001").getReturnValue());
    }

    @Test
    public void aPollIsSentIntoTheGroupAndItsBubbleOpensIt() throws Exception {
        GroupChattingActivity chat = chat("100001", "示例大学校友群");
        // The shared helper opens the chat's plus panel and taps its "投票" entry.
        FriendChatFunctionsTest.plus(chat, R.id.multi_chatting_list_view_plusBtn, "投票");
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertTrue(pick.getBooleanExtra("sendVote", false));
        VoteListActivity polls = Robolectric.buildActivity(VoteListActivity.class, pick).setup().get();
        RecyclerView rows = polls.findViewById(R.id.newsView);
        // The poll list loads asynchronously; the seed data gives it two rows.
        until(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, 0).performClick();
        // In this send mode, tapping a poll finishes the list with a result rather than opening
        // the poll.
        assertTrue(polls.isFinishing());
        // The two activities were built separately, so the list's result code and intent are
        // handed to the chat by hand.
        shadowOf(chat).receiveResult(pick, shadowOf(polls).getResultCode(), shadowOf(polls).getResultIntent());
        // The chat asks for confirmation before sending; tvOk is the confirming view of that
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertTrue(received(5).getM().contains("年度聚会时间"));

        ListView list = chat.findViewById(R.id.multi_chatting_list_view_listView);
        // The sent poll is appended to the list asynchronously; the wait ends once the last item
        // has message type 5.
        until(() -> list.getAdapter().getCount() > 0 && ((Message) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getMsgType() == 5);
        // getView builds a fresh row for the last item; tapping its bubble is what starts
        // VoteDetailActivity.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.mv_chatcontent_main_layout).performClick();
        assertEquals(VoteDetailActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOwnerRenamesSetsHisNicknameAndNoticeMutesPinsAndDismisses() throws Exception {
        GroupChattingActivity chat = chat("100001", "示例大学校友群");
        GroupInfoActivity info = info(chat);
        assertEquals(View.VISIBLE, info.findViewById(R.id.groupchat_groupinfo_ownerBtns_ll).getVisibility());

        edit(info.findViewById(R.id.groupchat_groupinfo_groupNameBtn), R.id.groupchat_groupinfo_edit_gnameView, "校友总群");
        // Each edit is confirmed against the server rather than the screen, and each one finishes
        // before the next starts.
        until(() -> "校友总群".equals(group("100001").getG_name()));
        edit(info.findViewById(R.id.groupchat_groupinfo_nickNameInGroupBtn), R.id.groupchat_groupinfo_edit_nickname_in_groupView, "老张");
        until(() -> "老张".equals(group("100001").getNickname_ingroup()));
        edit(info.findViewById(R.id.groupchat_groupinfo_notice_LL), R.id.groupchat_groupinfo_edit_noticeView, "周六聚餐");
        // The save's progress dialog shows until its answer is in; then the notify question.
        until(() -> "周六聚餐".equals(group("100001").getG_notice()) && ShadowAlertDialog.getLatestDialog().isShowing()
                && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Answering yes sends the notice to the group as a ty 0 text that contains the 【群公告】
        // prefix followed by the notice.
        assertTrue(received(0).getM().contains("【群公告】周六聚餐"));

        // A second info() call taps the title button again, and the opened it records is the one
        // answered at the end of the test.
        info = info(chat);
        info.findViewById(R.id.groupchat_groupinfo_msgNoPromtBtn).performClick();
        // The mute button switches the message tone for this group id off in preferences at once.
        assertFalse(PreferencesToolkits.isGroupMsgToneOpen(info, "100001"));
        info.findViewById(R.id.groupchat_groupinfo_topBtn).performClick();
        // Pinning is stored on the alarm entry looked up with type 9 and the group id.
        assertTrue(app.getIMClientManager().getAlarmsProvider().getAlarmDto(9, "100001").isAlwaysTop());

        info.findViewById(R.id.groupchat_groupinfo_invite_dismissBtn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GroupInfoActivity dismissing = info;
        until(dismissing::isFinishing);
        assertEquals(2001, shadowOf(info).getResultCode());
        // The server's group list for 400001 must no longer contain the dismissed group.
        for (GroupEntity g : HttpRestHelper.parseGetGroupsListFromServer((String) HttpRestHelper.submitGetGroupsListFromServer("400001").getReturnValue())) {
            assertFalse("100001".equals(g.getG_id()));
        }
        // Given that code for the info request, the chat finishes itself.
        shadowOf(chat).receiveResult(opened, 2001, null);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void theOwnerSetsTheFirstNoticeOfAGroupThatHasNone() throws Exception {
        // Unlike the first group, this seed group starts with no notice, so the save has nothing
        // to replace; only the server value is checked.
        GroupInfoActivity info = info(chat("100002", "示例大学北京校友会"));
        edit(info.findViewById(R.id.groupchat_groupinfo_notice_LL), R.id.groupchat_groupinfo_edit_noticeView, "周六聚餐");
        until(() -> "周六聚餐".equals(group("100002").getG_notice()));
    }

    @Test
    public void aMemberCannotRenameAndQuits() throws Exception {
        ArrayList<ArrayList> me = new ArrayList<>();
        // Each inner list is one invitee as group id, user id and nickname; the peer, as owner,
        // adds the app user to its group on the server before the chat opens.
        me.add(new ArrayList<>(Arrays.asList("100004", "400001", "明明")));
        HttpRestHelper.submitInviteToGroupToServer("400002", "华仔", "100004", me);
        GroupInfoActivity info = info(chat("100004", "示例大学摄影协会"));
        // For a plain member the owner-only buttons are gone, and the rename button answers with a
        // toast instead of a dialog.
        assertEquals(View.GONE, info.findViewById(R.id.groupchat_groupinfo_ownerBtns_ll).getVisibility());
        info.findViewById(R.id.groupchat_groupinfo_groupNameBtn).performClick();
        assertEquals("只有群主可以修改群名称!", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.groupchat_groupinfo_invite_exitGroupBtn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(info::isFinishing);
        // The quit result code; the server must then report that the user is no longer in the
        // group.
        assertEquals(2002, shadowOf(info).getResultCode());
        assertFalse(group("100004").myselfIsInGroup());
    }

    @Test
    public void aFailedGroupTextIsResentFromItsIcon() throws Exception {
        GroupChattingActivity chat = chat("100001", "示例大学校友群");
        // Adds an outgoing text with a new fingerprint to the chat's data, and the returned
        // message object is changed in place.
        Message failed = GChatDataHelper.addChatMessageData_outgoing(chat, "100001", MessageExt.createChatMsgEntity_OUTGO_TEXT("群里没发出去", Protocal.genFingerPrint()));
        // Set before getView builds the row, so the row shows the failed-send icon that is tapped
        // next.
        failed.setSendStatus(2);
        ListView list = chat.findViewById(R.id.multi_chatting_list_view_listView);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.mv_chat_send_faild).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the confirmation, the peer gets the same text again as a ty 0 group body.
        assertEquals("群里没发出去", received(0).getM());
    }
}
