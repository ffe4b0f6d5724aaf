/*
 * Drives the organisation list screen under Robolectric against a local HTTP server that setUp
 * starts fresh and logs user 13800000002 into before each test. Each test first calls open(),
 * which builds OrgListActivity and waits until its status list holds two rows, so every later step
 * works on loaded data. From the list, the tests reach the search fragment, a row's group QR
 * dialog, the create-organisation form through onRightClick, and the certification dialog. Started
 * screens are checked through the shadow's next started intent, and server-side effects by reading
 * back Org.seed(server).
 */
package com.welmenix.sursoft.module.org;

import static com.welmenix.sursoft.module.org.Org.count;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.mine.authentication.AuthHomeActivity;
import com.welmenix.sursoft.module.org.detail.OrgDetailActivity;
import com.welmenix.sursoft.module.org.make.MakeOrgActivity;
import com.welmenix.sursoft.module.org.orglist.OrgListActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.utils.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Search, group QR, creating an organisation: from the organisation list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OrgListJobsTest {

    /**
     * The server is replaced in every setUp and stopped in tearDown, so no test sees another's
     * edits to its data.
     */
    private StandInServer server;
    private OrgListActivity list;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        server = WorkspaceStandIn.start();
        // Reset to false so that the later until(DataCenter::isReadVerifyStatus) waits only pass
        // once this test's list screen has read the status again.
        DataCenter.setReadVerifyStatus(false);
        WorkspaceStandIn.login(server, "13800000002", "abcdef");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() throws InterruptedException {
        // setup() runs the activity through create, start and resume. Its rows arrive from the
        // server through the main looper, so until() idles that looper every 50 ms, for up to 60
        // s, until count reports exactly two rows.
        list = Robolectric.buildActivity(OrgListActivity.class).setup().get();
        rows = list.findViewById(R.id.rv_status_list);
        until(() -> count(rows) == 2);
    }

    @Test
    public void theSearchNarrowsByNameOpensTheHomePageAndBackClosesItFirst() throws Exception {
        open();
        ((EditText) list.findViewById(R.id.input)).setText("摄影");
        RecyclerView found = list.findViewById(R.id.recy);
        // The wait needs both a single match and the search fragment no longer hidden, so that the
        // back presses below start from the search state.
        until(() -> count(found) == 1 && !list.getFragmentManager().findFragmentById(R.id.search_fragment).isHidden());
        WorkspaceStandIn.row(found, 0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrgDetailActivity.class.getName(), next.getComponent().getClassName());
        // The matching row opens OrgDetailActivity and passes organisation id o3 under the extra
        // "id".
        assertEquals("o3", next.getStringExtra("id"));
        // The first left-button press only leaves the search, and the activity keeps running after
        // the looper idles. The second press then finishes the activity.
        list.onLeftClick(null);
        shadowOf(getMainLooper()).idle();
        assertFalse(list.isFinishing());
        list.onLeftClick(null);
        assertTrue(list.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the code's pixels, to read it back
    public void theRowQrIconShowsTheGroupCodeOrSaysTheGroupIsGone() throws Exception {
        // The second organisation's imGroupId is blanked before the list loads, which makes row 1
        // the case without a group; its QR tap answers with a toast instead of a dialog.
        Org.seed(server).getAsJsonArray("organizations").get(1).getAsJsonObject().addProperty("imGroupId", "");
        open();
        // a tap on the control's word
        WorkspaceStandIn.tap(WorkspaceStandIn.row(rows, 1), "群二维码");
        assertEquals("群已经被解散了", ShadowToast.getTextOfLatestToast());
        // Row 0 keeps its group, so the same tap shows a dialog holding the group name and a QR
        // picture.
        WorkspaceStandIn.tap(WorkspaceStandIn.row(rows, 0), "群二维码");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("示例大学北京校友会", ((TextView) d.findViewById(R.id.groupTv)).getText().toString());
        ImageView qr = d.findViewById(R.id.qrIv);
        // qrText waits until the image holds a BitmapDrawable, then decodes its pixels with
        // ZXing's QRCodeReader. The decoded JSON carries codeType 2 together with the group's name
        // and id and the sharing user's id and nickname.
        String code = WorkspaceStandIn.qrText(qr);
        assertEquals("{\"codeType\":\"2\",\"groupInfo\":{\"groupName\":\"示例大学北京校友会\",\"groupId\":\"100002\",\"shareUserId\":\"400001\",\"shareNickName\":\"明明\"}}", code);
    }

    @Test
    public void aVerifiedUserCreatesAnOrganisationWithAnIntroductionOfAtLeast25Characters() throws Exception {
        open();
        // onRightClick chooses between the form and the certification dialog using the read verify
        // status (see the next test), so the test waits for that status first.
        until(DataCenter::isReadVerifyStatus);
        list.onRightClick(null);
        // The form is built from the intent that the title bar's right-hand action started.
        MakeOrgActivity m = Robolectric.buildActivity(MakeOrgActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Storage and camera permissions are granted before the image views are clicked, which
        // lets the pickers run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // The cover image and the organisation image are each chosen by clicking their view and
        // then calling Org.pick.
        Org.click(m.findViewById(R.id.coverImageView));
        Org.pick(m);
        Org.click(m.findViewById(R.id.imageView13));
        Org.pick(m);
        ((EditText) m.findViewById(R.id.orgNameET)).setText("示例大学深圳校友会");
        // maskView opens the type chooser and tv_finish confirms it, which writes the chosen type
        // into typtET.
        Org.click(m.findViewById(R.id.maskView));
        m.findViewById(R.id.tv_finish).performClick();
        assertEquals("地区校友会", ((TextView) m.findViewById(R.id.typtET)).getText().toString());
        ((EditText) m.findViewById(R.id.editTextTextMultiLine)).setText("深圳地区校友的组织，欢迎加入。");
        // Both picked images must reach the form's coverImage and orgImage fields first, so the
        // two submissions below are judged only on the introduction's length.
        until(() -> !"".equals(Org.field(m, "coverImage")) && !"".equals(Org.field(m, "orgImage")));
        Org.click(m.findViewById(R.id.uploadButton));
        // The first introduction is shorter than 25 characters, so submission is refused with a
        // toast and the form stays open.
        assertEquals("请填写25字以上组织简介", ShadowToast.getTextOfLatestToast());
        ((EditText) m.findViewById(R.id.editTextTextMultiLine)).setText("深圳地区校友的组织，定期举办校友聚会、行业讲座和返校活动，欢迎加入。");
        Org.click(m.findViewById(R.id.uploadButton));
        // With a long enough introduction the form finishes, and the new organisation's name shows
        // up in auditOrganizations.
        until(m::isFinishing);
        assertTrue(Org.seed(server).getAsJsonArray("auditOrganizations").toString().contains("示例大学深圳校友会"));
    }

    @Test
    public void whenTheStatusCouldNotBeReadTheUserIsSentToGetCertified() throws Exception {
        open();
        until(DataCenter::isReadVerifyStatus);
        // as the status request's failure leaves it
        DataCenter.setVerifyStatus(2);
        list.onRightClick(null);
        // With status 2, onRightClick shows a dialog instead of opening the form, and that
        // dialog's OK button starts AuthHomeActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_custom_ok).performClick();
        assertEquals(AuthHomeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheFormAsksBeforeLeaving() throws Exception {
        open();
        until(DataCenter::isReadVerifyStatus);
        list.onRightClick(null);
        MakeOrgActivity m = Robolectric.buildActivity(MakeOrgActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // A back key press on the form does not finish it; the form finishes only after
        // Org.confirm().
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(m.isFinishing());
        Org.confirm();
        assertTrue(m.isFinishing());
    }
}
