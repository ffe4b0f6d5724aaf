/*
 * Checks the conversation table and the chat history table, whose rows belong to the local user
 * set on the IM client manager at the time of each call. Switching that user hides another owner's
 * rows. Updating a conversation replaces its unread flag and pin, and deletes touch only the
 * matching row or conversation. Both tables are opened, used and closed in one test.
 */
package com.renvovan.rainbowchat.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.alarm.meta.AlarmDto;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.welmenix.sursoft.common.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Conversation rows and chat history kept per owner account, with unread count and pin surviving updates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ChatTablesTest {

    /**
     * Only the uid is set, which is all the tables read as the owner here.
     */
    private static RosterElementEntity user(String uid) {
        RosterElementEntity u = new RosterElementEntity();
        u.setUser_uid(uid);
        return u;
    }

    /**
     * The content carries a single quote, so the round trip through storage is checked with quoted
     * text.
     */
    private static AlarmDto alarm(int type, String dataId, String flagNum, long date) {
        AlarmDto a = new AlarmDto();
        a.setAlarmType(type);
        a.setDataId(dataId);
        a.setTitle("t" + dataId);
        a.setAlarmContent("c'" + dataId);
        a.setFlagNum(flagNum);
        a.setDate(date);
        return a;
    }

    @Test
    public void rowsAreTheOwnersAndKeepCountPinAndOrder() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        AlarmsHistoryTable t = AlarmsHistoryTable.getInstance(app);
        t.open();
        // Rows inserted from here on belong to 900001.
        app.getIMClientManager().setLocalUserInfo(user("900001"));
        t.insertHistory(alarm(4, "900002", "1", 1000));
        t.insertHistory(alarm(9, "900100", "3", 2000));
        AlarmDto friend = alarm(4, "900002", "2", 3000);
        friend.setAlwaysTop(true);
        // The update matches the type-4 row for 900002 that already exists and changes exactly one
        // row: the flag becomes "2" and the row is pinned.
        assertEquals(1, t.updateHistory(friend));

        List<AlarmDto> top = t.findHistory(AlarmsHistoryTable.FindHistotyType.OnlyAlwaysTopRecords);
        assertEquals(1, top.size());
        // The pinned row holds the updated flag "2", not the "1" it was inserted with.
        assertEquals("2", top.get(0).getFlagNum());
        assertEquals("c'900002", top.get(0).getAlarmContent());
        // The unpinned query returns only the type-9 row.
        assertEquals("900100", t.findHistory(AlarmsHistoryTable.FindHistotyType.OnlyNotAlwaysTopRecords).get(0).getDataId());

        app.getIMClientManager().setLocalUserInfo(user("900002"));
        // Under owner 900002 even the full query is empty, although two rows exist.
        assertTrue(t.findHistory(AlarmsHistoryTable.FindHistotyType.IncludeAll).isEmpty());

        app.getIMClientManager().setLocalUserInfo(user("900001"));
        // Deletes by type and data id; one row goes, leaving the friend row.
        assertEquals(1, t.deleteHistory(9, "900100"));
        assertEquals(1, t.findHistory(AlarmsHistoryTable.FindHistotyType.IncludeAll).size());

        // The singletons outlive one Robolectric application, so both tables are checked in one test.
        ChatHistoryTable h = ChatHistoryTable.getInstance(app);
        h.open();
        // Two messages between 900001 and 900002, and one more with 900003 that must survive the
        // delete below.
        h.insertHistory("900001", "900002", new Message("900002", "红红", 1000, "你好", 0));
        h.insertHistory("900001", "900002", new Message("900001", "明明", 2000, "在", 1));
        h.insertHistory("900001", "900003", new Message("900003", "x", 3000, "别的", 0));

        List<Message> list = h.findHistory("900001", "900002");
        assertEquals(2, list.size());
        // Newest first: "在" at 2000 comes before the type-0 message at 1000.
        assertEquals("在", list.get(0).getText());
        assertEquals(0, list.get(1).getMsgType());
        // Another owner sees nothing of the same conversation.
        assertTrue(h.findHistory("900002", "900002").isEmpty());
        h.deleteHistory("900001", "900002");
        assertTrue(h.findHistory("900001", "900002").isEmpty());
        // Deleting one conversation leaves the other owner-and-peer pair alone.
        assertFalse(h.findHistory("900001", "900003").isEmpty());
        h.close();
        t.close();
    }
}
