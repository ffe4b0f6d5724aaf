/*
 * Covers the organisation list and its type filter, joining o3, o1's member list, writing news,
 * commenting on and posting moments, and uploading to an album. Each test runs against a new
 * server from setUp. Most tests log in and build a screen directly, handing it beans parsed by
 * Gson from inline JSON as extras. Checks poll list sizes and toasts through
 * WorkspaceStandIn.until, follow started intents into the next screen, and read the server's JSON
 * through seed().
 */
package com.welmenix.sursoft.module.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.http.response.DongTaiBean;
import com.welmenix.sursoft.http.response.OrganizationBean;
import com.welmenix.sursoft.http.response.PhotosBean;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.org.detail.OrgDetailActivity;
import com.welmenix.sursoft.module.org.dongtai.SendDongTaiActivity;
import com.welmenix.sursoft.module.org.dongtai.detail.DongTaiDetailActivity;
import com.welmenix.sursoft.module.org.member.OrgMemberListActivity;
import com.welmenix.sursoft.module.org.news.OrgNewsPrewActivity;
import com.welmenix.sursoft.module.org.news.SendNewsActivity;
import com.welmenix.sursoft.module.org.orglist.OrgListActivity;
import com.welmenix.sursoft.module.org.photos.OrgPhotosDetailActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.view.RichEditor;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The organisation screens: the list and its type filter, joining, the members, news, moments and album pictures, and the login gate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OrgJobsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = WorkspaceStandIn.start();
        DataCenter.setToken("");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Zero while no adapter is attached, so polling can start before the first response.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void theListShowsTheOrganisationsAndTheTypeFilterNarrowsIt() throws Exception {
        WorkspaceStandIn.login(server, "13800000001", "123456");
        OrgListActivity a = Robolectric.buildActivity(OrgListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_status_list);
        // Both seeded organisations are listed before filtering.
        WorkspaceStandIn.until(() -> count(list) == 2);
        // optOne opens the type list, which holds four types once loaded.
        a.findViewById(R.id.optOne).performClick();
        RecyclerView types = a.findViewById(R.id.typeView);
        WorkspaceStandIn.until(() -> count(types) == 4);
        // Row 3 is the type 兴趣协会; choosing it narrows the list to one organisation and shows the
        // type's name in typeTextView.
        WorkspaceStandIn.row(types, 3).performClick();
        WorkspaceStandIn.until(() -> count(list) == 1);
        assertEquals("兴趣协会", ((TextView) a.findViewById(R.id.typeTextView)).getText().toString());
    }

    @Test
    public void withoutLoginARowOpensTheLogin() throws Exception {
        WorkspaceStandIn.login(server, "13800000001", "123456");
        // Changing the token after login still lets the list load, yet a row tap then goes to
        // LoginActivity, as the assertion below expects.
        DataCenter.setToken("");
        OrgListActivity a = Robolectric.buildActivity(OrgListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_status_list);
        WorkspaceStandIn.until(() -> count(list) == 2);
        WorkspaceStandIn.row(list, 0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNonMemberAsksToJoinAndTheRequestWaitsForTheAudit() throws Exception {
        WorkspaceStandIn.login(server, "13800000001", "123456");
        OrgDetailActivity a = Robolectric.buildActivity(OrgDetailActivity.class, new Intent().putExtra("id", "o3")).setup().get();
        TextView chat = a.findViewById(R.id.tvChat);
        // u1 has not joined o3, so the chat button carries the join label; tapping it opens a
        // dialog with a remark field.
        WorkspaceStandIn.until(() -> "申请加入".contentEquals(chat.getText()));
        chat.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_join_org_remark)).setText("我也爱摄影");
        d.findViewById(R.id.tv_ui_confirm).performClick();
        WorkspaceStandIn.until(() -> "请求发送成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The remark reaches the server's memberApplications, where the request waits for the
        // audit.
        assertTrue(seed().getAsJsonArray("memberApplications").toString().contains("我也爱摄影"));
    }

    @Test
    public void theMemberListShowsTheMembers() throws Exception {
        WorkspaceStandIn.login(server, "13800000002", "abcdef");
        OrgDetailActivity d = Robolectric.buildActivity(OrgDetailActivity.class, new Intent().putExtra("id", "o1")).setup().get();
        TextView chat = d.findViewById(R.id.tvChat);
        // Waits for a loaded label that is not the join label, meaning the page treats u2 as a
        // member before tvMember is used.
        WorkspaceStandIn.until(() -> !"申请加入".contentEquals(chat.getText()) && chat.getText().length() > 0);
        d.findViewById(R.id.tvMember).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(OrgMemberListActivity.class.getName(), next.getComponent().getClassName());
        OrgMemberListActivity m = Robolectric.buildActivity(OrgMemberListActivity.class, next).setup().get();
        RecyclerView list = m.findViewById(R.id.rv_status_list);
        // o1 has two members, u1 and u2.
        WorkspaceStandIn.until(() -> count(list) == 2);
    }

    @Test
    public void theCreatorWritesNewsPreviewsItAndItWaitsForReview() throws Exception {
        WorkspaceStandIn.login(server, "13800000001", "123456");
        OrgDetailActivity d = Robolectric.buildActivity(OrgDetailActivity.class, new Intent().putExtra("id", "o1")).setup().get();
        TextView chat = d.findViewById(R.id.tvChat);
        WorkspaceStandIn.until(() -> chat.getText().length() > 0 && !"申请加入".contentEquals(chat.getText()));
        d.findViewById(R.id.tvNewsAlert).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        // Built from the intent that tvNewsAlert started, then filled with a title and an HTML
        // body.
        SendNewsActivity s = Robolectric.buildActivity(SendNewsActivity.class, next).setup().get();
        ((EditText) s.findViewById(R.id.edit_name)).setText("年会报名开始");
        ((RichEditor) s.findViewById(R.id.rich_Editor)).input("<p>请大家报名。</p>");
        // Publishing opens the preview with startActivityForResult, so the intent is read from the
        // for-result record.
        s.findViewById(R.id.txt_publish).performClick();
        Intent preview = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(OrgNewsPrewActivity.class.getName(), preview.getComponent().getClassName());
        OrgNewsPrewActivity p = Robolectric.buildActivity(OrgNewsPrewActivity.class, preview).setup().get();
        // The preview's right button submits the news and then finishes.
        p.onRightClick(null);
        WorkspaceStandIn.until(p::isFinishing);
        // The preview's result is handed back by hand, since Robolectric does not deliver it, and
        // the editor closes on it.
        shadowOf(s).receiveResult(preview, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertTrue(s.isFinishing());
        // Any notice with this title and status 0 passes; the loop ORs each match into waiting.
        boolean waiting = false;
        for (com.google.gson.JsonElement e : seed().getAsJsonArray("notices")) {
            waiting |= "年会报名开始".equals(e.getAsJsonObject().get("title").getAsString()) && e.getAsJsonObject().get("status").getAsInt() == 0;
        }
        assertTrue(waiting);
    }

    @Test
    public void aReaderLikesAndCommentsAMoment() throws Exception {
        WorkspaceStandIn.login(server, "13800000002", "abcdef");
        // A bean for moment b2, in the form the detail screen reads from the __DongTaiBean__
        // extra.
        DongTaiBean bean = new Gson().fromJson("{\"pid\":\"b2\",\"crtUser\":\"u1\",\"images\":\"\",\"crtTime\":\"2026-12-02 12:00\",\"createUser\":{\"nickname\":\"明明\"}}", DongTaiBean.class);
        DongTaiDetailActivity a = Robolectric.buildActivity(DongTaiDetailActivity.class, new Intent().putExtra("__DongTaiBean__", bean)).setup().get();
        RecyclerView list = a.findViewById(R.id.newsView);
        // b2 already has one seeded comment; sending adds the second row.
        WorkspaceStandIn.until(() -> count(list) == 1);
        ((EditText) a.findViewById(R.id.input)).setText("好活动");
        a.findViewById(R.id.tvSend).performClick();
        WorkspaceStandIn.until(() -> count(list) == 2);
    }

    @Test
    public void aMemberUploadsAPictureToAnAlbum() throws Exception {
        WorkspaceStandIn.login(server, "13800000002", "abcdef");
        // The photos screen reads both the organisation and the album from these extras.
        OrganizationBean org = new Gson().fromJson("{\"id\":\"o1\",\"crtUser\":\"u1\",\"member\":1}", OrganizationBean.class);
        PhotosBean album = new Gson().fromJson("{\"id\":\"al1\",\"name\":\"秋季聚会\"}", PhotosBean.class);
        OrgPhotosDetailActivity a = Robolectric.buildActivity(OrgPhotosDetailActivity.class, new Intent()
                .putExtra("__OrganizationBean__", org).putExtra("__PhotosBean__", album)).setup().get();
        RecyclerView list = a.findViewById(R.id.photoView);
        // One picture is already in album al1.
        WorkspaceStandIn.until(() -> count(list) == 1);
        // The right button opens the picture picker, whose result is answered below the same way
        // Org.pick does it.
        a.onRightClick(null);
        File picture = File.createTempFile("pic", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture.getPath())));
        // The result carries the temporary file's path under select_result, the key used for
        // picked paths.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, picked);
        WorkspaceStandIn.until(() -> count(list) == 2);
    }

    @Test
    public void aMemberPostsAMomentThatTheOrganisationShows() throws Exception {
        WorkspaceStandIn.login(server, "13800000002", "abcdef");
        OrganizationBean org = new Gson().fromJson("{\"id\":\"o1\",\"crtUser\":\"u1\",\"member\":1}", OrganizationBean.class);
        SendDongTaiActivity a = Robolectric.buildActivity(SendDongTaiActivity.class, new Intent().putExtra("__OrganizationBean__", org)).setup().get();
        ((EditText) a.findViewById(R.id.evContent)).setText("周末一起爬山");
        a.onRightClick(null);
        // Waiting for the screen to finish lets the post reach the server before blogs is checked.
        WorkspaceStandIn.until(a::isFinishing);
        assertTrue(seed().getAsJsonArray("blogs").toString().contains("周末一起爬山"));
    }

    /**
     * Reads the server's private seed field by reflection; any reflection error fails the test.
     */
    private JsonObject seed() throws Exception {
        java.lang.reflect.Field f = StandInServer.class.getDeclaredField("seed");
        f.setAccessible(true);
        return (JsonObject) f.get(server);
    }
}
