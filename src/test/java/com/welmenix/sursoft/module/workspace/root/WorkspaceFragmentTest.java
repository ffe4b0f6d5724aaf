package com.welmenix.sursoft.module.workspace.root;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.row;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.module.workspace.vote.list.VoteListActivity;
import com.welmenix.sursoft.utils.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class WorkspaceFragmentTest {

    /** The workspace tab as the main screen hosts it. */
    public static class Host extends MyActivity {
        /**
         * Returns 0 because the int setContentView overload below ignores the layout id.
         */
        @Override
        protected int getLayoutId() {
            return 0;
        }

        /**
         * Replaces the layout inflation with a FrameLayout container holding the workspace
         * fragment.
         */
        @Override
        public void setContentView(int id) {
            FrameLayout layout = new FrameLayout(this);
            // The container needs an id so the fragment transaction can target it.
            layout.setId(android.view.View.generateViewId());
            // Calls the View overload, not this int overload, so it does not recurse.
            setContentView(layout);
            // commitNow adds the fragment synchronously, so R.id.rv_main exists when setup()
            // returns.
            getSupportFragmentManager().beginTransaction().add(layout.getId(), new WorkspaceFragment()).commitNow();
        }
    }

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
     * Set by tiles() and used by tests to read what a tap started; the app store test builds its
     * own Host and leaves this unset.
     */
    private Host host;

    /**
     * Builds a fresh Host each call and returns its grid only after the adapter holds at least one
     * tile.
     */
    private RecyclerView tiles() throws InterruptedException {
        host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView tiles = host.findViewById(R.id.rv_main);
        until(() -> tiles.getAdapter().getItemCount() > 0);
        return tiles;
    }

    private static String name(RecyclerView tiles, int position) {
        return ((TextView) row(tiles, position).findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void theTilesShowAndTheVoteTileOpensThePolls() throws Exception {
        RecyclerView tiles = tiles();
        int vote = 0;
        // Searches by label so the test does not depend on where the vote tile sits.
        while (!name(tiles, vote).equals("投票")) {
            vote++;
        }
        row(tiles, vote).performClick();
        assertEquals(VoteListActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAppStoreBuildHidesTheAuditVoteDirectoryAndOrganisationTiles() throws Exception {
        // Set before the host is built so the fragment sees the flag when it loads its tiles.
        DataCenter.isAppStroe = true;
        RecyclerView tiles = Robolectric.buildActivity(Host.class).setup().get().findViewById(R.id.rv_main);
        // A fixed two-second wait replaces waiting for items, since the expected grid may hold
        // fewer tiles or none; with no tiles the loop below checks nothing.
        long end = System.currentTimeMillis() + 2000;
        until(() -> System.currentTimeMillis() > end);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            assertFalse(name(tiles, i).matches(".*(审核管理|投票|通讯录|组织).*"));
        }
    }

    @Test
    public void aTileTappedWithNoOneLoggedInOpensLogin() throws Exception {
        RecyclerView tiles = tiles();
        // The token is cleared after the grid has loaded, so only the tap runs without a login.
        DataCenter.setToken("");
        row(tiles, 0).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPageTileOpensWithTheTokenOfALoginMadeAfterTheTabWasBuilt() throws Exception {
        // Adds a fifth seeded function entry; the test later taps row 4 and expects it to be this
        // entry.
        server.seed.getAsJsonArray("serviceHallFunctions").add(JsonParser.parseString("{\"pid\":\"s5\",\"functionName\":\"校友卡\","
                + "\"functionIcon\":\"/files/func-book.png\",\"functionUrl\":\"https://h5.example/8082/sursofth5/#/pages/card/index\",\"type\":1}"));
        // The tab is built while logged out, and the login comes after, so the URL must be built
        // from the token current at tap time.
        DataCenter.setToken("");
        RecyclerView tiles = tiles();
        WorkspaceStandIn.login(server, "13800000001", "123456");
        row(tiles, 4).performClick();
        String url = shadowOf(host).getNextStartedActivity().getStringExtra("url");
        // Requires the token to be followed by another query parameter, so a trailing or stale
        // token fails.
        assertTrue(url, url.contains("?token=" + DataCenter.getToken() + "&"));
    }
}
