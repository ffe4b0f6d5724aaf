/*
 * Checks that a fresh AlarmsProvider reads back both a pinned and an unpinned conversation row
 * from AlarmsHistoryTable, with the pinned one first and still flagged. The rows are written
 * straight into the table, and a new provider then loads them once, as the app does after a
 * restart.
 */
package com.renvovan.rainbowchat.logic.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.alarm.meta.AlarmDto;
import com.renvovan.rainbowchat.sqlite.AlarmsHistoryTable;
import com.welmenix.sursoft.common.MyApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A pinned conversation comes back on top, beside the unpinned ones, when the list is loaded again after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AlarmsHistoryLoadTest {

    /**
     * Builds a history row for one conversation; the title is "t" plus the data id and the flag
     * number starts at "0".
     */
    private static AlarmDto alarm(int type, String dataId, long date) {
        AlarmDto a = new AlarmDto();
        a.setAlarmType(type);
        a.setDataId(dataId);
        a.setTitle("t" + dataId);
        a.setFlagNum("0");
        a.setDate(date);
        return a;
    }

    @Test
    public void pinnedAndUnpinnedRowsBothComeBack() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        RosterElementEntity me = new RosterElementEntity();
        me.setUser_uid("910001");
        app.getIMClientManager().setLocalUserInfo(me);
        AlarmsHistoryTable t = AlarmsHistoryTable.getInstance(app);
        t.open();
        t.insertHistory(alarm(9, "910100", 1000));
        AlarmDto pinned = alarm(4, "910002", 2000);
        t.insertHistory(pinned);
        // The pin is stored by a separate update after the insert, so the reload must bring back a
        // flag that was not part of the inserted row.
        pinned.setAlwaysTop(true);
        t.updateAlwaysTop(pinned);

        // The new provider reads only from the table, so the rows it shows come from storage, not
        // from this test's objects.
        AlarmsProvider restarted = new AlarmsProvider(app);
        restarted.loadDatasOnce();
        List<AlarmDto> rows = restarted.getAlarmsData().getDataList();
        // Only two rows are inserted here, yet three come back; the third has type 7 and sorts
        // after both inserted rows.
        assertEquals(3, rows.size());
        assertEquals("910002", rows.get(0).getDataId());
        assertTrue(rows.get(0).isAlwaysTop());
        assertEquals("910100", rows.get(1).getDataId());
        assertEquals(7, rows.get(2).getAlarmType());
    }
}
