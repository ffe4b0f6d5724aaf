/*
 * Exercises the home pages of o1 and o3 by role. u1 created o1 and u2 is a member of it; o3 was
 * created by u2, so u1 meets it as an outsider. Every test opens the page through Org.home with a
 * fresh server from setUp. It then acts through clicks, the right-button menu or the introduction
 * screen, and checks started intents, toasts, dialogs and the organisation record read from the
 * server's seed.
 */
package com.welmenix.sursoft.module.org;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.org.detail.OrgDetailActivity;
import com.welmenix.sursoft.module.org.introduce.OrgIntroduceActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;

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

/** Cover and badge, group chat, leaving, introduction: on the organisation home page, and what others may not do there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OrgDetailJobsTest {

    /**
     * 32 characters long, clear of the 25-character minimum that the short text trips.
     */
    private static final String INTRO = "北京地区校友的组织，定期举办校友聚会、讲座、返校活动和行业交流。";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = WorkspaceStandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private OrgDetailActivity open(String phone, String password, String id) throws Exception {
        return Org.home(server, phone, password, id);
    }

    /**
     * o1 is the first entry of the seeded organizations array.
     */
    private JsonObject o1() {
        return Org.seed(server).getAsJsonArray("organizations").get(0).getAsJsonObject();
    }

    /**
     * Clicks the first entry of the menu dialog that onRightClick opens; these tests rely on that
     * entry being the exit item.
     */
    private static void menuExit() {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_list)).getChildAt(0).performClick();
    }

    @Test
    public void theCreatorChangesCoverAndBadge() throws Exception {
        OrgDetailActivity d = open("13800000001", "123456", "o1");
        Org.click(d.findViewById(R.id.bg));
        Org.pick(d);
        // The picked file gets a new URL, so the wait ends once pictureUrl no longer equals the
        // seeded one.
        until(() -> !(server.url() + "/files/org1-bg.png").equals(o1().get("pictureUrl").getAsString()));
        Org.click(d.findViewById(R.id.ivLogo));
        Org.pick(d);
        // The same check for the badge, which the picker opened from ivLogo replaces.
        until(() -> !(server.url() + "/files/org1.png").equals(o1().get("badge").getAsString()));
    }

    @Test
    public void aMemberOpensTheGroupChat() throws Exception {
        OrgDetailActivity d = open("13800000002", "abcdef", "o1");
        Org.click(d.findViewById(R.id.tvChat));
        Intent chat = shadowOf(d).getNextStartedActivity();
        assertEquals("com.renvovan.rainbowchat.logic.chat_group.GroupChattingActivity", chat.getComponent().getClassName());
        // The parsed intent yields the group id and the organisation name.
        assertEquals(Arrays.asList("100002", "示例大学北京校友会"), IntentFactory.parseBBSChatIntent(chat));
    }

    @Test
    public void aMemberLeavesButTheCreatorCannot() throws Exception {
        OrgDetailActivity d = open("13800000002", "abcdef", "o1");
        d.onRightClick(null);
        // u2 leaves; the chat label turning back to 申请加入 shows the page has reloaded u2 as a
        // non-member.
        menuExit();
        TextView chat = d.findViewById(R.id.tvChat);
        until(() -> "申请加入".contentEquals(chat.getText()));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // A second login in the same test replaces u2's session, so this page is the creator's
        // view.
        OrgDetailActivity c = open("13800000001", "123456", "o1");
        c.onRightClick(null);
        menuExit();
        assertEquals("管理员不能退出自己创建的组织", ShadowToast.getTextOfLatestToast());
        assertTrue(o1().getAsJsonArray("members").toString().contains("u1"));
    }

    @Test
    public void theCreatorEditsTheIntroductionNotShorterThan25Characters() throws Exception {
        OrgDetailActivity d = open("13800000001", "123456", "o1");
        Org.click(d.findViewById(R.id.llIntroduce));
        Intent next = shadowOf(d).getNextStartedActivity();
        OrgIntroduceActivity i = Robolectric.buildActivity(OrgIntroduceActivity.class, next).setup().get();
        EditText text = i.findViewById(R.id.tvDetail);
        // Three characters, below the 25-character minimum.
        text.setText("太短了");
        // The left button asks for confirmation before saving; the too-short text then only shows
        // a toast and the screen stays open.
        i.onLeftClick(null);
        Org.confirm();
        until(() -> "组织简介不能少于25个字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(i.isFinishing());
        text.setText(INTRO);
        i.onLeftClick(null);
        Org.confirm();
        until(i::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(i).getResultCode());
        // Robolectric does not pass results between activities, so the OK result is handed to the
        // home page by hand, which then shows the new text.
        shadowOf(d).receiveResult(next, Activity.RESULT_OK, new Intent());
        TextView shown = d.findViewById(R.id.tvDetail);
        until(() -> INTRO.contentEquals(shown.getText()));
    }

    @Test
    public void othersOnlyViewTheImagesAndTheIntroductionAndANonMemberCannotCreateActivities() throws Exception {
        OrgDetailActivity d = open("13800000001", "123456", "o3");
        Org.click(d.findViewById(R.id.bg));
        // For an outsider the cover click starts no picker and only opens an image viewer dialog.
        assertNull(shadowOf(d).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_header_image));
        Org.click(d.findViewById(R.id.tvActAlert));
        assertNull(shadowOf(d).getNextStartedActivity());
        Org.click(d.findViewById(R.id.llIntroduce));
        OrgIntroduceActivity i = Robolectric.buildActivity(OrgIntroduceActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        // Not focusable means the introduction is read-only here, and the left button just closes
        // the screen.
        assertFalse(i.findViewById(R.id.tvDetail).isFocusable());
        i.onLeftClick(null);
        assertTrue(i.isFinishing());
    }
}
