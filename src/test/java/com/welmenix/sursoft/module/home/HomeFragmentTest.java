/*
 * Drives the real main screen's home tab under Robolectric against a local HTTP server that
 * start() creates before each test and stop() shuts down after it. It checks where the banner,
 * channel tabs, news rows, service tiles and publish control lead. Most tests first call home(),
 * which logs in through WorkspaceStandIn, builds MainActivity and records its HomeFragment in the
 * home field. Later helpers such as news() and next() read the home and main fields, so home() has
 * to run before them. Asynchronous results are awaited with until, which polls a condition, and
 * are not asserted at once.
 */
package com.welmenix.sursoft.module.home;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.row;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.tap;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.browser.SBActivity;
import com.welmenix.sursoft.module.browser.SBDataActivity;
import com.welmenix.sursoft.module.browser.SBTitleActivity;
import com.welmenix.sursoft.module.home.act.PublishActivity;
import com.welmenix.sursoft.module.home.column.ColumnActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.org.orglist.OrgListActivity;
import com.welmenix.sursoft.module.root.MainActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.utils.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class HomeFragmentTest {

    /**
     * Assigned by start before each test and stopped by stop after it.
     */
    private StandInServer server;
    /**
     * Set by home() or directly by a test; next() reads started activities from it, so it must be
     * assigned before next() is called.
     */
    private ActivityController<MainActivity> main;
    /**
     * Left null when no HomeFragment is among MainActivity's fragments, in which case home() fails
     * at home.getView().
     */
    private HomeFragment home;

    @Before
    public void start() throws Exception {
        server = WorkspaceStandIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The home tab of the main screen, once its channel tabs and tiles have come. */
    private View home(String loginName, String password) throws Exception {
        // Login and binding run before MainActivity is built, so the activity starts with a stored
        // session.
        WorkspaceStandIn.login(server, loginName, password);
        WorkspaceStandIn.bindGenius();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // If several HomeFragments were attached, the last one found is kept.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        View view = home.getView();
        // Waits until at least one channel tab exists and the first service tile shows its
        // expected label, so the returned view already holds loaded data.
        until(() -> ((TabLayout) view.findViewById(R.id.tl_home_tab)).getTabCount() > 0
                && "组织".contentEquals(((TextView) view.findViewById(R.id.serviceOneText)).getText()));
        return view;
    }

    /** Clicks, then lets the click handlers' debounce end. */
    public static void click(View view) {
        view.performClick();
        // Runs the tasks already queued on the main looper, so work posted by the click is done
        // before the caller looks for a started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next intent MainActivity started, or returns null when none is queued; each call
     * consumes one, so consecutive calls see successive starts.
     */
    private Intent next() {
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private RecyclerView news() throws InterruptedException {
        // The one-element array lets the polling lambda keep the fragment it found between polls;
        // the null check keeps the first match, so a later poll cannot switch to another page's
        // fragment.
        NewsFragment[] first = {null};
        until(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof NewsFragment && first[0] == null) {
                    first[0] = (NewsFragment) f;
                }
            }
            // Ready only once a NewsFragment is found and its list has at least one row.
            return first[0] != null && ((RecyclerView) first[0].getView().findViewById(R.id.newsView)).getAdapter().getItemCount() > 0;
        });
        return first[0].getView().findViewById(R.id.newsView);
    }

    @Test
    public void theBannerLinkOpensInTheWebViewAtTheServer() throws Exception {
        home("13800000001", "123456");
        // The banner handler is called directly with index 0, so the first banner item is used
        // without touching the banner view.
        home.OnBannerClick(0);
        Intent intent = next();
        assertEquals(SBActivity.class.getName(), intent.getComponent().getClassName());
        // The intent is fed into a fresh SBActivity so the test can read the URL its WebView
        // actually loaded, which must be server.url() followed by the fixed page path.
        SBActivity page = Robolectric.buildActivity(SBActivity.class, intent).setup().get();
        assertEquals(server.url() + "/8082/sursofth5/#/pages/news/fullnews?pid=n1",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_browser_view)).getLastLoadedUrl());
    }

    @Test
    public void theTabsAreTheFollowedChannelsAndARowOpensTheArticle() throws Exception {
        View view = home("13800000001", "123456");
        TabLayout tabs = view.findViewById(R.id.tl_home_tab);
        // For this account there are exactly two tabs; news() then waits for the first page's
        // list, which must hold two rows.
        assertEquals(2, tabs.getTabCount());
        assertEquals("校园新闻", tabs.getTabAt(0).getText().toString());
        RecyclerView list = news();
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        Intent intent = next();
        assertEquals(SBActivity.class.getName(), intent.getComponent().getClassName());
        // The article URL must carry the token currently in DataCenter, so the page opens as the
        // logged-in user.
        assertTrue(intent.getStringExtra("url").contains("news/fullnews?pid=n2&token=" + DataCenter.getToken()));
    }

    @Test
    public void aReportedArticleIsStored() throws Exception {
        home("13800000001", "123456");
        RecyclerView list = news();
        // Taps the word in the first row, confirms the dialog that follows, then picks the first
        // entry of the menu after it. Success is visible only as a toast, so the test waits for
        // that text.
        tap(row(list, 0), "举报");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_list)).getChildAt(0).performClick();
        until(() -> "举报成功, 等待后台审核".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editingTheChannelsReloadsTheTabs() throws Exception {
        View view = home("13800000001", "123456");
        // The click helper idles the looper, so ColumnActivity's start is already queued when
        // next() reads it.
        click(view.findViewById(R.id.itemSelect));
        Intent intent = next();
        assertEquals(ColumnActivity.class.getName(), intent.getComponent().getClassName());
        ColumnActivity column = Robolectric.buildActivity(ColumnActivity.class, intent).setup().get();
        RecyclerView other = column.findViewById(R.id.rv_other_list);
        // Waits until exactly one channel is left unfollowed, so the tap below hits that single
        // chip.
        until(() -> other.getAdapter().getItemCount() == 1);
        // a tap on the chip's word
        tap(column.getWindow().getDecorView(), "添加");
        // The title bar's right view saves the edit; the test waits for the column screen to
        // finish before going back to main.
        column.getTitleBar().getRightView().performClick();
        until(column::isFinishing);
        // Pausing and resuming MainActivity models returning from the column screen. The tab count
        // must then go from two to three, one more than before the add.
        main.pause().resume();
        until(() -> ((TabLayout) view.findViewById(R.id.tl_home_tab)).getTabCount() == 3);
    }

    @Test
    public void publishingOpensOnlyWithAChannelToPublishIn() throws Exception {
        View view = home("13800000001", "123456");
        // a tap on the control's word
        tap(view, home.getString(R.string.send_vote_publish));
        // The start may come late, so the test polls with peekNextStartedActivity, which leaves
        // the intent queued for next().
        until(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        assertEquals(PublishActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void publishingIsRefusedWithoutAChannel() throws Exception {
        // Logged in as the second account, the same control ends in the permission toast and
        // starts no PublishActivity.
        View view = home("13800000002", "abcdef");
        click(view.findViewById(R.id.ivSend));
        until(() -> "您没有发布文章的权限！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theMorePageAndTheTilesOpenTheirScreens() throws Exception {
        View view = home("13800000001", "123456");
        click(view.findViewById(R.id.moreImageView));
        Intent more = next();
        assertEquals(SBTitleActivity.class.getName(), more.getComponent().getClassName());
        SBTitleActivity page = Robolectric.buildActivity(SBTitleActivity.class, more).setup().get();
        assertEquals(home.getString(R.string.text_more), page.getTitle().toString());
        // startsWith lets further query parameters follow the more page's path and token.
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_browser_view)).getLastLoadedUrl()
                .startsWith(server.url() + "/8082/sursofth5/#/pages/more/xm_more?token=" + DataCenter.getToken()));
        // oneLayout goes straight to the organisation list, while threeLayout opens SBDataActivity
        // with a content extra that must contain the expected text.
        click(view.findViewById(R.id.oneLayout));
        assertEquals(OrgListActivity.class.getName(), next().getComponent().getClassName());
        click(view.findViewById(R.id.threeLayout));
        Intent data = next();
        assertEquals(SBDataActivity.class.getName(), data.getComponent().getClassName());
        assertTrue(data.getStringExtra("content").contains("校友会"));
    }

    @Test
    public void aServiceTileTappedBeforeItsListCameDoesNothing() throws Exception {
        // Built like home(), but the server stops before MainActivity starts and the home field is
        // never set. The tile's list therefore never loads, and the click must start nothing, so
        // next() returns null.
        WorkspaceStandIn.login(server, "13800000001", "123456");
        WorkspaceStandIn.bindGenius();
        // no connection: the home screen opens, but the list behind its service tiles never comes
        server.stop();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().findViewById(R.id.oneLayout));
        assertEquals(null, next());
    }

    @Test
    public void thePermissionFlagsAreLoaded() throws Exception {
        home("13800000001", "123456");
        // These are static DataCenter fields that may be set after home() returns, so the test
        // polls them and does not assert once.
        until(() -> DataCenter.ifActivityShare == 1 && DataCenter.ifNews == 1 && DataCenter.isReadVerifyStatus());
    }

    @Test
    public void withoutATokenTheGatesOpenLogin() throws Exception {
        View view = home("13800000001", "123456");
        // The token is cleared after the home has loaded, and each of the four controls must then
        // start LoginActivity. next() consumes one start per click, so a control that started
        // nothing would fail on the null intent.
        DataCenter.setToken("");
        for (int id : new int[]{R.id.ivSend, R.id.itemSelect, R.id.moreImageView, R.id.oneLayout}) {
            click(view.findViewById(id));
            assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        }
    }
}
