/*
 * Checks o1's activity list and the create and cancel rules, which depend on the static flag
 * DataCenter.ifAddActivity. setUp starts a fresh server and sets the flag to 1. tearDown restores
 * the value captured when the test instance was made, then stops the server. One test reaches the
 * list through the home page's llActivity; the other adds a third activity to the server's state
 * before loading the page.
 */
package com.welmenix.sursoft.module.org;

import static com.welmenix.sursoft.module.org.Org.count;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.row;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.browser.SBActActivity;
import com.welmenix.sursoft.module.motion.make.MakeActivity;
import com.welmenix.sursoft.module.org.actlist.MyActListActivity;
import com.welmenix.sursoft.module.org.detail.OrgDetailActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.utils.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** An organisation's activities, and creating or cancelling one, from its home page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OrgActJobsTest {

    /**
     * JUnit builds a new instance per test, so this holds the flag's value from before setUp
     * changed it.
     */
    private final int ifAddActivity = DataCenter.ifAddActivity;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = WorkspaceStandIn.start();
        // set from the school's permissions by the home and workspace tabs
        DataCenter.ifAddActivity = 1;
    }

    @After
    public void tearDown() {
        DataCenter.ifAddActivity = ifAddActivity;
        server.stop();
    }

    @Test
    public void theListShowsTheOrganisationsActivitiesAndOpensOneOrTheCreateForm() throws Exception {
        OrgDetailActivity d = Org.home(server, "13800000002", "abcdef", "o1");
        Org.click(d.findViewById(R.id.llActivity));
        MyActListActivity a = Robolectric.buildActivity(MyActListActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_status_list);
        until(() -> count(list) == 1);
        row(list, 0).performClick();
        Intent act = shadowOf(a).getNextStartedActivity();
        assertEquals(SBActActivity.class.getName(), act.getComponent().getClassName());
        // The trailing & keeps a pid such as a10 from matching a1.
        assertTrue(act.getStringExtra("url").contains("pid=a1&"));
        // Calls the title bar's right-button handler directly with a null view.
        a.onRightClick(null);
        assertEquals(MakeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Clearing the flag mid-test makes the same button start nothing and show a no-permission
        // toast.
        DataCenter.ifAddActivity = 0;
        a.onRightClick(null);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("您没有创建活动权限，请联系管理员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberOpensTheCreateFormAndTheInitiatorCancelsAnActivityNobodyJoined() throws Exception {
        // Copies the first seeded activity so the original stays unchanged.
        JsonObject a3 = Org.seed(server).getAsJsonArray("activities").get(0).getAsJsonObject().deepCopy();
        a3.addProperty("pid", "a3");
        // Index 1 is removed before index 0 because removal shifts later entries: [x, y] becomes
        // [x], then []. This needs at least two participants in the copied list.
        a3.getAsJsonArray("involved").remove(1);
        a3.getAsJsonArray("involved").remove(0);
        // Added before the home page loads, so its first fetch returns two activities.
        Org.seed(server).getAsJsonArray("activities").add(a3);
        OrgDetailActivity d = Org.home(server, "13800000001", "123456", "o1");
        RecyclerView acts = d.findViewById(R.id.rv_act_list);
        until(() -> count(acts) == 2);
        Org.click(d.findViewById(R.id.tvActAlert));
        Intent make = shadowOf(d).getNextStartedActivity();
        assertEquals(MakeActivity.class.getName(), make.getComponent().getClassName());
        assertFalse(((java.util.List<?>) make.getSerializableExtra("typeList")).isEmpty());
        // The list shows a3 first. Row 0 is the one cancelled below, after which a3 leaves the
        // server's state, while row 1, which has participants, hides its cancel icon.
        assertEquals(View.GONE, row(acts, 1).findViewById(R.id.ivCancel).getVisibility());
        row(acts, 0).findViewById(R.id.ivCancel).performClick();
        Org.confirm();
        until(() -> count(acts) == 1);
        assertFalse(Org.seed(server).getAsJsonArray("activities").toString().contains("\"a3\""));
    }
}
