package com.welmenix.sursoft.module.workspace.root;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.row;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.browser.SBTitleActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.utils.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/** The school address book is the workspace tile's web directory (README: AddressBookActivity is not joined), opened for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AddressBookTileTest {

    /**
     * Started afresh before each test and stopped after it, so no test sees another's server
     * state.
     */
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = WorkspaceStandIn.start();
        // The login runs before the tab is built, so the tile sees a token as soon as it loads.
        WorkspaceStandIn.login(server, "13800000001", "123456");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theDirectoryTileOpensTheWebDirectoryForTheUser() throws Exception {
        WorkspaceFragmentTest.Host host = Robolectric.buildActivity(WorkspaceFragmentTest.Host.class).setup().get();
        RecyclerView tiles = host.findViewById(R.id.rv_main);
        // The tiles load in the background, so rows are only read once the adapter reports at
        // least one item.
        until(() -> tiles.getAdapter().getItemCount() > 0);
        int i = 0;
        // The tile is found by its label rather than by position, so changes in tile order do not
        // break the test.
        while (!((TextView) row(tiles, i).findViewById(R.id.tvName)).getText().toString().equals("校内通讯录")) {
            i++;
        }
        row(tiles, i).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(SBTitleActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The URL must carry both the current login token and the user pid u1; the whole URL is
        // the failure message so a mismatch shows what was built.
        assertTrue(url, url.contains("#/pages/addressbook/list?token=" + DataCenter.getToken()) && url.contains("&userPid=u1"));
    }
}
