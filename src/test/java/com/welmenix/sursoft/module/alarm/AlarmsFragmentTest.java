/*
 * Drives the chat tab end to end through a ChatPeer that plays the friend 400002. Both users log
 * in, the peer sends a friend text to 400001, and the test polls the alarms list with until,
 * because delivery is asynchronous. The first test checks the unread count, the notification and
 * where a click on the row leads. The second checks the row's title after two messages.
 */
package com.welmenix.sursoft.module.alarm;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;
import com.renvovan.rainbowchat.logic.alarm.meta.AlarmDto;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A friend's message outside the chat raises a notification and an unread conversation row that opens the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AlarmsFragmentTest {

    private ChatPeer peer;

    @Before
    public void start() throws Exception {
        // A fresh peer for each test, stopped in @After, so no connection or server state carries
        // into the next test.
        peer = new ChatPeer();
    }

    @After
    public void stop() {
        peer.stop();
    }

    @Test
    public void aMessageMakesAnUnreadRowThatOpensTheChat() throws Exception {
        // The roster loads asynchronously after login, and the lookups below assume 400002 is
        // already in it.
        MyApplication app = peer.loginBoth();
        until(() -> app.getIMClientManager().getFriendsListProvider().isUserInRoster("400002"));
        // Opening the chat tab is what puts the alarms list view into the main activity.
        peer.main.findViewById(R.id.ll_chat).performClick();
        ListView list = peer.main.findViewById(R.id.main_alarms_list_listView);

        // The body is a friend chat message from 400002 to 400001 with the text "晚上见", serialized
        // by Gson and sent as T_DATA with fingerprint "fpC" and typeu 3.
        String body = new Gson().toJson(MsgBody4Friend.constructFriendChatMsgBody("400002", "400001", "晚上见", 0));
        peer.send(Protocal.T_DATA, "400001", body, "fpC", 3);
        // A one-element array lets the polling lambda store its result; -1 means no row has been
        // found yet.
        int[] row = {-1};
        until(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                AlarmDto a = (AlarmDto) list.getAdapter().getItem(i);
                // A type-4 row whose data id is 400002 is the conversation row for that friend.
                // The loop keeps the last match.
                if (a.getAlarmType() == 4 && "400002".equals(a.getDataId())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        AlarmDto alarm = (AlarmDto) list.getAdapter().getItem(row[0]);
        // The unread count is held as a string, so one unseen message reads "1".
        assertEquals("1", alarm.getFlagNum());
        // Exactly one notification must be posted for the single message.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        // Position and id are both the row index; the click must start FriendChattingActivity.
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], row[0]);
        assertEquals(FriendChattingActivity.class.getName(), shadowOf(peer.main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondMessageKeepsTheRowTitledWithWhatTheFriendSays() throws Exception {
        MyApplication app = peer.loginBoth();
        until(() -> app.getIMClientManager().getFriendsListProvider().isUserInRoster("400002"));
        peer.main.findViewById(R.id.ll_chat).performClick();
        ListView list = peer.main.findViewById(R.id.main_alarms_list_listView);
        // Two different fingerprints are used. The wait below expects both messages to be counted,
        // which gives flag number 2.
        for (String fp : new String[] {"fpC1", "fpC2"}) {
            peer.send(Protocal.T_DATA, "400001", new Gson().toJson(MsgBody4Friend.constructFriendChatMsgBody("400002", "400001", "晚上见", 0)), fp, 3);
        }
        until(() -> app.getIMClientManager().getAlarmsProvider().getChatMessageFlagNum("400002") == 2);
        // The row index comes from the alarms provider itself instead of a scan of the adapter.
        int i = app.getIMClientManager().getAlarmsProvider().getAlarmIndex(4, "400002");
        TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.main_alarms_list_item_titleView);
        // The title is the friend's name "华仔" followed by "说：", and it stays so after the second
        // message.
        assertEquals("华仔 说：", title.getText().toString());
    }
}
