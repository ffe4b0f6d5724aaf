/*
 * Opens organisation o1's home page as a given user through Org.home, follows its news entry into
 * OrgNewsActivity and waits for the single news row. The tests then check who may read that row
 * and who may delete it. setUp edits the first notice in Org.seed(server) before any screen loads.
 * The reading case logs in as 13800000002 and the deleting case as 13800000001.
 */
package com.welmenix.sursoft.module.org;

import static com.welmenix.sursoft.module.org.Org.count;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.browser.SBNoticeActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.org.detail.OrgDetailActivity;
import com.welmenix.sursoft.module.org.news.OrgNewsActivity;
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

/** Reading and deleting an organisation's news, from its home page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OrgNewsJobsTest {

    /**
     * A fresh server is started per test, so the edited notice and any deletion stay within one
     * test.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = WorkspaceStandIn.start();
        // the seed's news of o1, published, by its creator
        JsonObject news = Org.seed(server).getAsJsonArray("notices").get(0).getAsJsonObject();
        news.addProperty("status", 1);
        news.addProperty("crtUser", "u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * news() builds the news screen from the intent the home page started. It returns only after
     * the list holds exactly one row, so callers can use row 0 directly.
     */
    private OrgNewsActivity news(String phone, String password) throws Exception {
        OrgDetailActivity d = Org.home(server, phone, password, "o1");
        Org.click(d.findViewById(R.id.llNews));
        OrgNewsActivity n = Robolectric.buildActivity(OrgNewsActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        RecyclerView list = n.findViewById(R.id.newsView);
        until(() -> count(list) == 1);
        return n;
    }

    @Test
    public void aMemberReadsTheNewsButMayNotDeleteItAndWithoutLoginARowOpensTheLogin() throws Exception {
        OrgNewsActivity n = news("13800000002", "abcdef");
        View row = WorkspaceStandIn.row(n.findViewById(R.id.newsView), 0);
        // For this member the delete icon is INVISIBLE: it still takes its space in the row but
        // cannot be seen.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.ivDel).getVisibility());
        row.performClick();
        Intent read = shadowOf(n).getNextStartedActivity();
        assertEquals(SBNoticeActivity.class.getName(), read.getComponent().getClassName());
        // The row opens SBNoticeActivity with a URL that ends in the notice's pid, on1.
        assertTrue(read.getStringExtra("url").endsWith("notice?pid=on1&appName=sx"));
        // Once the token is cleared, the same bound row sends the user to LoginActivity instead.
        // The login check therefore happens at click time, not when the list is loaded.
        DataCenter.setToken("");
        row.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCreatorDeletesNews() throws Exception {
        OrgNewsActivity n = news("13800000001", "123456");
        WorkspaceStandIn.row(n.findViewById(R.id.newsView), 0).findViewById(R.id.ivDel).performClick();
        // Deletion asks for confirmation first. After Org.confirm() the row disappears and on1 is
        // gone from the notices in Org.seed(server).
        Org.confirm();
        RecyclerView list = n.findViewById(R.id.newsView);
        until(() -> count(list) == 0);
        assertFalse(Org.seed(server).getAsJsonArray("notices").toString().contains("on1"));
    }
}
