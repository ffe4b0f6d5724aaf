/*
 * Exercises PublishActivity against a server started before each test, with the first account
 * already logged in so the page opens with a session. One test fills in the title and the
 * rich-text body, publishes, picks the first dialog entry and waits for the page to finish. It
 * then reads the server's news list for the channel over plain HTTP, expecting the article there
 * with its image path. The other test checks that publishing without a title is refused with a
 * toast.
 */
package com.welmenix.sursoft.module.home.act;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.view.RichEditor;

import okhttp3.OkHttpClient;
import okhttp3.Request;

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
public class PublishActivityTest {

    private StandInServer server;
    private PublishActivity page;

    @Before
    public void start() throws Exception {
        server = WorkspaceStandIn.start();
        WorkspaceStandIn.login(server, "13800000001", "123456");
        page = Robolectric.buildActivity(PublishActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void thePublishedArticleAwaitsTheNewsAuditInItsChannel() throws Exception {
        ((EditText) page.findViewById(R.id.edit_name)).setText("校庆筹备");
        ((RichEditor) page.findViewById(R.id.rich_Editor)).setHtml("<p>筹备会议</p><img src=\"/files/a.png\">");
        // The publish control is clicked again on every poll until a dialog exists, so a click
        // made before the page is ready is simply retried.
        until(() -> {
            page.findViewById(R.id.txt_publish).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_list)).getChildAt(0).performClick();
        until(page::isFinishing);
        // The request carries the appAccessToken saved under UserInfo; a missing key yields the
        // empty string.
        String pending = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/api/news/list?status=0&channelId=c1&appAccessToken="
                + RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).getString("appAccessToken", "")).build()).execute().body().string();
        // The body's img src must come back as the article's images field, next to the title.
        assertTrue(pending.contains("校庆筹备") && pending.contains("\"images\":\"/files/a.png\""));
    }

    @Test
    public void anArticleNeedsATitle() throws Exception {
        // No title was typed, so only the toast follows the click.
        page.findViewById(R.id.txt_publish).performClick();
        until(() -> "请输入标题".equals(ShadowToast.getTextOfLatestToast()));
    }
}
