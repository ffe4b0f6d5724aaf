/*
 * Tests the news article page against a server started by WorkspaceStandIn, with user 13800000001
 * logged in before each test. The tests cover likes and collects kept on the server, a collect
 * tapped too early, comments and the refusal of a blank one, reporting, copying a link from the
 * collect list, and replies in a comment thread. Server replies arrive asynchronously, so every
 * check that depends on one polls with until. One test waits for its comments before it ends, so
 * no request of that page is still pending when the next test starts.
 */
package com.welmenix.sursoft.module.browser;

import static com.welmenix.sursoft.module.home.HomeFragmentTest.click;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.row;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.tap;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.mine.collect.CollectActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SBNewsActivityTest {

    /**
     * The first test expects the web view to load this path under server.url(), not under this
     * host.
     */
    private static final String URL = "https://h5.example/8082/h5/#/pages/news/news?pid=n1";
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

    /** The article n1 as the lists open it, once its comments have come. */
    private SBNewsActivity open() throws InterruptedException {
        // The extras give the article's url, title and id n1, plus its author u2 and name. The
        // first comment showing also means the article's own reply has been handled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SBNewsActivity.class)
                .putExtra("url", URL).putExtra("title", "校友返校日通知").putExtra("pid", "n1")
                .putExtra("crtUser", "u2").putExtra("userName", "李华");
        SBNewsActivity page = Robolectric.buildActivity(SBNewsActivity.class, intent).setup().get();
        RecyclerView comments = page.findViewById(R.id.newsView);
        until(() -> comments.getAdapter().getItemCount() > 0);
        return page;
    }

    private static String text(SBNewsActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void likeAndCollectToggleTheCountsOnTheServer() throws Exception {
        SBNewsActivity page = open();
        // The article starts with one like from the server's data.
        assertEquals("1", text(page, R.id.tvGood));
        until(() -> {
            // The click is repeated only while the count is still "1". Once a like has registered,
            // no further click is sent, so the like is never toggled back off.
            if (text(page, R.id.tvGood).equals("1")) {
                click(page.findViewById(R.id.ivGood));
            }
            return text(page, R.id.tvGood).equals("2");
        });
        click(page.findViewById(R.id.ivCollect));
        // The collect has no visible result on this page, so the test lets 500 ms pass for the
        // request to reach the server.
        long sent = System.currentTimeMillis();
        until(() -> System.currentTimeMillis() - sent > 500);
        // A second page reads the counts afresh from the server, which shows that both the like
        // and the collect were stored.
        SBNewsActivity again = open();
        until(() -> text(again, R.id.tvGood).equals("2") && text(again, R.id.tvCollect).equals("1"));
        assertEquals(server.url() + "/8082/h5/#/pages/news/news?pid=n1",
                shadowOf((android.webkit.WebView) again.findViewById(R.id.wv_browser_view)).getLastLoadedUrl());
    }

    @Test
    public void collectTappedBeforeTheArticleCameIsIgnored() throws Exception {
        // There are no author extras here; the page is only created, not resumed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SBNewsActivity.class)
                .putExtra("url", URL).putExtra("title", "校友返校日通知").putExtra("pid", "n1");
        // made, its looper not yet run: the article's reply has not been handled
        SBNewsActivity page = Robolectric.buildActivity(SBNewsActivity.class, intent).create().get();
        // The tap comes before the article's reply is handled. The article still loads, showing
        // one like, but the collect count stays "0".
        click(page.findViewById(R.id.ivCollect));
        until(() -> text(page, R.id.tvGood).equals("1"));
        assertEquals("0", text(page, R.id.tvCollect));
        // the comments came too, so no request of this page is left to end in the next test
        RecyclerView comments = page.findViewById(R.id.newsView);
        until(() -> comments.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aCommentShowsInTheNextListAndAnEmptyOneIsRefused() throws Exception {
        SBNewsActivity page = open();
        EditText input = page.findViewById(R.id.input);
        // The blank input is resent until the refusal toast appears, because the page may not
        // handle the enter key at first.
        until(() -> {
            input.setText("  ");
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            return "请编写评论".equals(ShadowToast.getTextOfLatestToast());
        });
        // A real comment is sent with enter, and the list grows from one row to two with the new
        // comment first.
        input.setText("好文章");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView comments = page.findViewById(R.id.newsView);
        until(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("好文章", ((TextView) row(comments, 0).findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void aReportedCommentIsStored() throws Exception {
        SBNewsActivity page = open();
        // a tap on the mark's word
        tap(page.getWindow().getDecorView(), "举报");
        // A confirm dialog comes first, then a menu dialog whose second item is chosen. The toast
        // confirms that the server accepted the report.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_list)).getChildAt(1).performClick();
        until(() -> "举报成功, 等待后台审核".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void copyLinkFromTheCollectListPutsTheLinkOnTheClipboardOnceThePictureLoaded() throws Exception {
        // The second user is logged in; their collect list holds exactly one article.
        WorkspaceStandIn.login(server, "13800000002", "abcdef");
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView news = collect.findViewById(R.id.newsView);
        until(() -> news.getAdapter().getItemCount() == 1);
        row(news, 0).performClick();
        Intent intent = shadowOf(collect).getNextStartedActivity();
        // The opened article carries its picture as the server's files/news2.png.
        assertEquals(server.url() + "/files/news2.png", intent.getStringExtra("img"));
        SBNewsActivity page = Robolectric.buildActivity(SBNewsActivity.class, intent).setup().get();
        TextView right = ((com.hjq.bar.TitleBar) page.findViewById(R.id.commonTitleBar)).getRightView();
        // The title bar's right view is clicked again until a dialog is showing, since an early
        // click may open nothing.
        until(() -> {
            right.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog share = ShadowDialog.getLatestDialog();
        // The third share row copies the link. The dialog closes, and the clipboard must then hold
        // the intent's url.
        row(share.findViewById(R.id.rv_share_list), 2).performClick();
        until(() -> !share.isShowing());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(intent.getStringExtra("url"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aReplyShowsInTheThread() throws Exception {
        SBNewsActivity page = open();
        // Clicking the first comment opens its thread in NewsCommentActivity through the captured
        // intent.
        row(page.findViewById(R.id.newsView), 0).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        com.welmenix.sursoft.module.org.news.comment.NewsCommentActivity thread =
                Robolectric.buildActivity(com.welmenix.sursoft.module.org.news.comment.NewsCommentActivity.class, intent).setup().get();
        ((EditText) thread.findViewById(R.id.input)).setText("同去");
        click(thread.findViewById(R.id.tvSend));
        RecyclerView replies = thread.findViewById(R.id.newsView);
        until(() -> replies.getAdapter().getItemCount() == 1);
        // Clicking the first reply before sending makes the second message a reply within the
        // thread, so the list grows to two.
        row(replies, 0).performClick();
        ((EditText) thread.findViewById(R.id.input)).setText("好");
        click(thread.findViewById(R.id.tvSend));
        until(() -> replies.getAdapter().getItemCount() == 2);
    }
}
