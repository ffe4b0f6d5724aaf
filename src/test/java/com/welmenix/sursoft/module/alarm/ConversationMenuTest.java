/*
 * Exercises the chat tab's conversation list against a ChatPeer playing 400002. Each test starts
 * with both users logged in and the roster loaded, and it reads rows by alarm type through rowOf
 * and alarm. The menu helper long-presses a row and clicks an item in the popup by its text.
 * Created media players are collected, so the sound a message makes can be checked. Asynchronous
 * effects such as deletion, notices and notifications are awaited with until.
 */
package com.welmenix.sursoft.module.alarm;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.row;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;
import com.renvovan.rainbowchat.logic.alarm.meta.AlarmDto;
import com.renvovan.rainbowchat.sqlite.ChatHistoryTable;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.bugu.notice.NoticeActivity;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** On the chat tab: the row menu (pin, read state, delete; system rows stay), system notices, notifications and sounds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ConversationMenuTest {

    private ChatPeer peer;
    private MyApplication app;
    private ListView list;
    /**
     * Every shadow media player created during a test, filled by the create listener registered in
     * start.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Every source reports a 100 ms duration and no preparation delay, so a message sound can
        // finish almost at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Registered before the peer and the login, so players created while the app starts up are
        // captured too.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        peer = new ChatPeer();
        app = peer.loginBoth();
        until(() -> app.getIMClientManager().getFriendsListProvider().isUserInRoster("400002"));
        // The list exists once login has built the main activity, even before the chat tab is
        // tapped.
        list = peer.main.findViewById(R.id.main_alarms_list_listView);
    }

    @After
    public void stop() {
        peer.stop();
    }

    private void textFromPeer(String text) throws Exception {
        // The fingerprint is "fp" plus the text, so each distinct text gets its own fingerprint;
        // sending the same text twice would reuse one.
        peer.send(Protocal.T_DATA, "400001", new Gson().toJson(MsgBody4Friend.constructFriendChatMsgBody("400002", "400001", text, 0)), "fp" + text, 3);
    }

    /**
     * Returns the first row whose alarm type matches, or -1 if none exists; for example, rowOf(4)
     * is the friend's conversation once a message has arrived.
     */
    private int rowOf(int type) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((AlarmDto) list.getAdapter().getItem(i)).getAlarmType() == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Callers must first make sure the row exists, as the tests do by waiting on rowOf.
     */
    private AlarmDto alarm(int type) {
        return (AlarmDto) list.getAdapter().getItem(rowOf(type));
    }

    /** Long-presses the row of that type and clicks the menu item with that text. */
    private void menu(int type, String item) {
        int i = rowOf(type);
        // The long-click listener is called directly; the row view passed in is a freshly bound
        // one from the adapter.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
        // The row menu is the most recent popup window, and each of its children is assumed to be
        // a TextView holding one item.
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> texts = new ArrayList<>();
        for (int k = 0; k < items.getChildCount(); k++) {
            texts.add(((TextView) items.getChildAt(k)).getText().toString());
        }
        // The failure message lists the items actually shown, which helps when a label changes.
        assertTrue(texts + " has " + item, texts.contains(item));
        items.getChildAt(texts.indexOf(item)).performClick();
    }

    private int notifications() {
        // Counts the notifications currently posted, so a cancelled notification lowers the count.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void pinReadStateAndDeleteAConversationButNotTheSystemRow() throws Exception {
        tap(peer.main.findViewById(R.id.ll_chat));
        textFromPeer("在吗");
        // Waits for both the row and its unread count of "1", since the row can appear before the
        // count is set.
        until(() -> rowOf(4) >= 0 && "1".equals(alarm(4).getFlagNum()));

        menu(4, "设为已读");
        assertEquals("0", alarm(4).getFlagNum());
        menu(4, "设为未读");
        assertEquals("1", alarm(4).getFlagNum());
        menu(4, "置顶聊天");
        // Pinning moves the row to the top of the list.
        assertEquals(0, rowOf(4));
        assertTrue(alarm(4).isAlwaysTop());
        menu(4, "取消置顶");
        assertFalse(alarm(4).isAlwaysTop());

        String delete = app.getString(R.string.general_delete);
        // The type-7 row is a system row. Delete only shows a toast there, and the row stays.
        menu(7, delete);
        assertEquals(app.getString(R.string.main_alarms_list_view_cant_delete_systemdefine), ShadowToast.getTextOfLatestToast());
        assertTrue(rowOf(7) >= 0);

        ChatHistoryTable history = ChatHistoryTable.getInstance(app);
        // The peer's one message is in the local history before the delete, so clearing it can be
        // observed.
        assertEquals(1, history.findHistory("400001", "400002").size());
        menu(4, delete);
        // Delete asks for confirmation first. Removal happens asynchronously, so the row is
        // awaited and the history is then empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> rowOf(4) == -1);
        assertTrue(history.findHistory("400001", "400002").isEmpty());
    }

    @Test
    public void theSystemRowOpensTheUsersNotices() throws Exception {
        tap(peer.main.findViewById(R.id.ll_chat));
        int i = rowOf(7);
        // The click on the system row must start NoticeActivity.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Intent next = shadowOf(peer.main).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), next.getComponent().getClassName());

        // Building the activity from the captured intent keeps its extras. The notice list fills
        // from the server, so two rows are awaited.
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, next).setup().get();
        RecyclerView rows = notices.findViewById(R.id.rv_status_list);
        until(() -> rows.getAdapter().getItemCount() == 2);
        TextView first = row(rows, 0).findViewById(R.id.companyLabel);
        assertEquals("您的校友认证已通过", first.getText().toString());
    }

    @Test
    public void aMessageOnAnotherTabSoundsAndNotifiesUntilTheChatTabOpens() throws Exception {
        // The chat tab has not been opened here, so the message arrives while another tab is
        // showing.
        textFromPeer("晚上好");
        until(() -> notifications() == 1);
        // With a 100 ms duration the sound may already have finished, so a player is accepted in
        // the started, completed or end state.
        assertTrue(players.stream().anyMatch(p -> p.getSourceResId() == R.raw.audio_msg
                && EnumSet.of(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED, ShadowMediaPlayer.State.END).contains(p.getState())));

        tap(peer.main.findViewById(R.id.ll_chat));
        // Opening the chat tab clears the notification.
        until(() -> notifications() == 0);
    }

    /** A click on a view bound by ButterKnife, whose clicks stay off until the main looper runs again. */
    private static void tap(android.view.View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
