/*
 * Checks ColumnActivity's rule on the followed-channel list for the first account, logged in
 * against a server started before each test. When only two channels are followed, tapping one of
 * them is refused with a toast, and both rows stay in the list.
 */
package com.welmenix.sursoft.module.home.column;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.row;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ColumnActivityTest {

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

    @Test
    public void atLeastTwoChannelsStayFollowed() throws Exception {
        ColumnActivity column = Robolectric.buildActivity(ColumnActivity.class).setup().get();
        RecyclerView mine = column.findViewById(R.id.rv_my_list);
        // The list fills asynchronously, so the tap waits for both followed channels to be shown.
        until(() -> mine.getAdapter().getItemCount() == 2);
        row(mine, 0).performClick();
        assertEquals("至少要保留2个频道", ShadowToast.getTextOfLatestToast());
        assertEquals(2, mine.getAdapter().getItemCount());
    }
}
