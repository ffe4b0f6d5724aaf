/*
 * Drives o1's moments screens against a server started per test. moments() logs a user in, opens
 * o1's home page, follows the llTrends click into DongTaiActivity and waits for its single row.
 * Each test then likes, deletes or replies from that row and checks both the views and the
 * server's JSON state, read through Org.seed. setUp starts a new server and tearDown stops it, so
 * changes such as deleting b2 never reach the next test.
 */
package com.welmenix.sursoft.module.org;

import static com.welmenix.sursoft.module.org.Org.count;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.row;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.tap;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.org.detail.OrgDetailActivity;
import com.welmenix.sursoft.module.org.dongtai.DongTaiActivity;
import com.welmenix.sursoft.module.org.dongtai.comment.DongTaiCommentActivity;
import com.welmenix.sursoft.module.org.dongtai.detail.DongTaiDetailActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/** Liking, deleting and replying to an organisation's moments, from its home page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class DongTaiJobsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = WorkspaceStandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** o1's moments (the seed's b2, by u1) as the user logged in. */
    private DongTaiActivity moments(String phone, String password) throws Exception {
        OrgDetailActivity d = Org.home(server, phone, password, "o1");
        Org.click(d.findViewById(R.id.llTrends));
        // Robolectric records the intent instead of launching it, so the screen is built from that
        // intent and gets the extras the home page put in it.
        DongTaiActivity m = Robolectric.buildActivity(DongTaiActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        RecyclerView list = m.findViewById(R.id.newsView);
        // A fresh list has no adapter and counts as zero, so this waits until the one seeded
        // moment has arrived.
        until(() -> count(list) == 1);
        return m;
    }

    @Test
    public void aMemberLikesAnotherMembersMomentButCannotDeleteIt() throws Exception {
        // u2 is a member of o1 but not the author of b2.
        DongTaiActivity m = moments("13800000002", "abcdef");
        View moment = row(m.findViewById(R.id.newsView), 0);
        // For someone else's moment the delete controls are INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, moment.findViewById(R.id.ivDel).getVisibility());
        assertEquals(View.INVISIBLE, moment.findViewById(R.id.tvDel).getVisibility());
        moment.findViewById(R.id.clGood).performClick();
        // The count reads 1 right after the click, before the server has answered; the next line
        // then waits for the server to record u2.
        assertEquals("1", ((TextView) row(m.findViewById(R.id.newsView), 0).findViewById(R.id.tvGoodNum)).getText().toString());
        // The second entry of the seed's blogs array is the moment shown here.
        until(() -> Org.seed(server).getAsJsonArray("blogs").get(1).getAsJsonObject().getAsJsonArray("likes").toString().contains("u2"));
    }

    @Test
    public void theAuthorDeletesTheirMoment() throws Exception {
        DongTaiActivity m = moments("13800000001", "123456");
        tap(row(m.findViewById(R.id.newsView), 0), "删除");
        Org.confirm();
        RecyclerView list = m.findViewById(R.id.newsView);
        until(() -> count(list) == 0);
        // Matching the quoted id means a pid such as b21 would not count as b2.
        assertFalse(Org.seed(server).getAsJsonArray("blogs").toString().contains("\"b2\""));
    }

    @Test
    public void aReaderRepliesToACommentAndThenToAReply() throws Exception {
        DongTaiActivity m = moments("13800000002", "abcdef");
        row(m.findViewById(R.id.newsView), 0).performClick();
        DongTaiDetailActivity d = Robolectric.buildActivity(DongTaiDetailActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        RecyclerView comments = d.findViewById(R.id.newsView);
        // The detail screen uses the newsView id for its comment list, which is seeded with one
        // comment.
        until(() -> count(comments) == 1);
        row(comments, 0).performClick();
        DongTaiCommentActivity c = Robolectric.buildActivity(DongTaiCommentActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        RecyclerView replies = c.findViewById(R.id.newsView);
        EditText input = c.findViewById(R.id.input);
        input.setText("欢迎欢迎");
        Org.click(c.findViewById(R.id.tvSend));
        until(() -> count(replies) == 1);
        row(replies, 0).performClick();
        // Tapping a reply switches the input's hint to a reply aimed at that reply's author, so
        // the next send answers the reply rather than the comment.
        assertEquals("回复@华仔", input.getHint().toString());
        input.setText("谢谢");
        Org.click(c.findViewById(R.id.tvSend));
        until(() -> count(replies) == 2);
        // This substring match needs the server to write relationId and discussUser next to each
        // other, in that order.
        assertTrue(Org.seed(server).getAsJsonArray("blogComments").toString().contains("\"relationId\":\"bd1\",\"discussUser\":\"u2\""));
    }
}
