/*
 * start() removes any friendship between the two users on the server before logging in, so every
 * test begins with the peer not in the roster. It then opens the chat tab and keeps the main
 * screen's alarm list. The tests drive this list by alarm type through row(). The request flows
 * are driven by raw protocols the peer sends and are checked by the protocol types the peer
 * receives back, the roster, activity results and the notification list.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.alarm.meta.AlarmDto;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.bugu.addFriend.AddFriendActivity;
import com.welmenix.sursoft.module.mine.otherhome.OtherHomeActivity;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A friend request to the app user agreed or rejected, an add request of his rejected (a type 2 conversation row), an invite by e-mail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FriendRequestTest {

    private ChatPeer peer;
    private MyApplication app;
    /**
     * The main screen's conversation list, whose items are AlarmDto entries.
     */
    private ListView alarms;

    @Before
    public void start() throws Exception {
        peer = new ChatPeer();
        // Runs before login, so the roster the app loads at login already leaves the peer out.
        HttpRestHelper.submitDeleteFriendToServer("400001", "400002");
        app = peer.loginBoth();
        // tap also runs the main looper, so the list adapter can be set up before the wait below.
        tap(peer.main.findViewById(R.id.ll_chat));
        alarms = peer.main.findViewById(R.id.main_alarms_list_listView);
        until(() -> alarms.getAdapter() != null);
    }

    @After
    public void stop() {
        peer.stop();
    }

    /**
     * Scans from the top and returns the first item with the given alarm type, or -1 if none;
     * callers poll it until it is at least 0 and then call it again for the index.
     */
    private int row(int type) {
        for (int i = 0; i < alarms.getAdapter().getCount(); i++) {
            if (((AlarmDto) alarms.getAdapter().getItem(i)).getAlarmType() == type) {
                return i;
            }
        }
        return -1;
    }

    /** The peer asks the app user; the request row of the chat tab opens the requests; the first opens for an answer. */
    private FriendReqProcessActivity requestFromPeer() throws Exception {
        // The desc field must reach the form's note text unchanged.
        FriendReqProcessActivity process = requestFromPeer("{\"localUserUid\":\"400002\",\"friendUserUid\":\"400001\",\"desc\":\"我是华仔\"}");
        assertEquals("我是华仔", ((TextView) process.findViewById(R.id.sns_friend_request_process_form_bzView)).getText().toString());
        return process;
    }

    private FriendReqProcessActivity requestFromPeer(String request) throws Exception {
        // The raw request JSON is sent with typeu 5 and the fingerprint "fpR".
        peer.send(Protocal.T_DATA, "0", request, "fpR", 5);
        until(() -> row(1) >= 0);
        int i = row(1);
        // performItemClick gets a row built by getView, which is enough for the list's click
        // listener.
        alarms.performItemClick(alarms.getAdapter().getView(i, null, alarms), i, i);
        // The request row starts VerificationsActivity from the main screen; its intent is
        // replayed here.
        VerificationsActivity requests = Robolectric.buildActivity(VerificationsActivity.class, shadowOf(peer.main).getNextStartedActivity()).setup().get();
        ListView list = requests.findViewById(R.id.main_verification_reminders_list_listView);
        // Start-up removed the friendship, so the only pending request is the new one.
        until(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The process screen is started for a result, and that result is what the tests read.
        return Robolectric.buildActivity(FriendReqProcessActivity.class,
                shadowOf(requests).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void anAgreedRequestMakesFriends() throws Exception {
        FriendReqProcessActivity process = requestFromPeer();
        process.findViewById(R.id.sns_friend_request_process_form_agreeBtn).performClick();
        until(process::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(process).getResultCode());
        until(() -> app.getIMClientManager().getFriendsListProvider().isUserInRoster("400002"));
        // Agreeing finishes with RESULT_OK, puts the peer in the roster and sends the peer a typeu
        // 10 protocol.
        assertNotNull(peer.receive(p -> p.getTypeu() == 10));
    }

    @Test
    public void aRejectedRequestTellsThePeer() throws Exception {
        FriendReqProcessActivity process = requestFromPeer();
        process.findViewById(R.id.sns_friend_request_process_form_rejectBtn).performClick();
        until(process::isFinishing);
        // Rejecting sends the peer a typeu 12 protocol and leaves the roster without the peer.
        assertNotNull(peer.receive(p -> p.getTypeu() == 12));
        assertEquals(false, app.getIMClientManager().getFriendsListProvider().isUserInRoster("400002"));
    }

    @Test
    public void aRequestWithoutAMessageShowsNoVerificationText() throws Exception {
        FriendReqProcessActivity process = requestFromPeer("{\"localUserUid\":\"400002\",\"friendUserUid\":\"400001\"}");
        // With no desc, the nickname still comes from the peer's profile and the note text is
        // empty.
        assertEquals("华仔", ((TextView) process.findViewById(R.id.sns_friend_request_process_form_nicknameView)).getText().toString());
        assertEquals("", ((TextView) process.findViewById(R.id.sns_friend_request_process_form_bzView)).getText().toString());
    }

    /** His request rejected: the notification and the conversation row both open the peer's profile (which has no follow state). */
    @Test
    public void aRejectionOpensTheProfileFromNotificationAndRow() throws Exception {
        // Only the uid is set on the entity passed as __friendInfo__.
        RosterElementEntity him = new RosterElementEntity();
        him.setUser_uid("400002");
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class,
                new Intent(app, AddFriendActivity.class).putExtra("__friendInfo__", him)).setup().get();
        ((TitleBar) add.findViewById(R.id.commonTitleBar)).getRightView().performClick();
        // The title's right button sends the add request, which reaches the peer as typeu 7.
        assertNotNull(peer.receive(p -> p.getTypeu() == 7));
        // The peer answers with typeu 9 and a JSON body naming both users, which adds a type 2 row
        // to the list.
        peer.send(Protocal.T_DATA, "0", "{\"localUserUid\":\"400002\",\"srcUserUid\":\"400001\"}", "fpJ", 9);
        until(() -> row(2) >= 0);

        int i = row(2);
        alarms.performItemClick(alarms.getAdapter().getView(i, null, alarms), i, i);
        Intent[] fromRow = new Intent[1];
        // The array lets the lambda keep the intent it found; once it is set, the short-circuit
        // stops calling getNextStartedActivity, so no later start is consumed.
        until(() -> fromRow[0] != null || (fromRow[0] = shadowOf(peer.main).getNextStartedActivity()) != null);
        profileOfPeer(fromRow[0]);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is taken; the intent saved in its PendingIntent is checked
        // the same way as the row's.
        Intent fromNotification = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        profileOfPeer(fromNotification);
    }

    private void profileOfPeer(Intent intent) {
        assertEquals(OtherHomeActivity.class.getName(), intent.getComponent().getClassName());
        OtherHomeActivity home = Robolectric.buildActivity(OtherHomeActivity.class, intent).setup().get();
        // The profile shows the plain follow label, and its add button starts AddFriendActivity
        // again.
        assertEquals(home.getString(R.string.follow), ((TextView) home.findViewById(R.id.tvStatus)).getText().toString());
        tap(home.findViewById(R.id.addButton));
        assertEquals(AddFriendActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInviteNeedsAValidAddress() throws Exception {
        // The intent fills the address field with an address that has no top-level domain, which
        // the form rejects before sending.
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class,
                IntentFactory.createInviteFriendIntent(app, "someone@example")).setup().get();
        EditText mail = invite.findViewById(R.id.invite_friend_form_sendToMailEdit);
        invite.findViewById(R.id.invite_friend_form_sendBtn).performClick();
        // The rejection is shown as the field's error, and no success dialog appears.
        assertEquals(invite.getString(R.string.sns_invite_friend_form_validate_mail_not_format), String.valueOf(mail.getError()));
        String sent = invite.getString(R.string.sns_invite_friend_form_send_invite_success_message);
        assertNotEquals(sent, message());

        // With a valid address the send goes through, and the success message shows up in a dialog
        // once the server answers.
        mail.setText("someone@example.com");
        invite.findViewById(R.id.invite_friend_form_sendBtn).performClick();
        until(() -> sent.equals(message()));
    }

    private static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog has been shown, so the comparison in the test above does not
        // throw.
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** A click on a view bound by ButterKnife, whose clicks stay off until the main looper runs again. */
    private static void tap(android.view.View v) {
        v.performClick();
        // idle() runs the tasks already queued on the paused main looper without moving its clock
        // forward.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
