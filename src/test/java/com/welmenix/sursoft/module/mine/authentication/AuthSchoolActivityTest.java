package com.welmenix.sursoft.module.mine.authentication;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.browser.SBActivity;
import com.welmenix.sursoft.module.root.MainActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;

import net.renvovan.mobileimsdk.android.ClientCoreSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** u1 (13800000001) is not verified; u2 (13800000002) is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AuthSchoolActivityTest {

    private StandInServer server;

    /**
     * Order matters here: the server comes up first, then the IM SDK is initialised and bindGenius
     * is called; stop undoes these in reverse.
     */
    @Before
    public void start() throws Exception {
        server = WorkspaceStandIn.start();
        ((MyApplication) RuntimeEnvironment.getApplication()).getIMClientManager().initMobileIMSDK();
        WorkspaceStandIn.bindGenius();
    }

    @After
    public void stop() {
        // ClientCoreSDK is a singleton, so it is released here so the next test's initMobileIMSDK
        // does not inherit this test's client.
        ClientCoreSDK.getInstance().release();
        server.stop();
    }

    /** The mine tab of the logged-in user, once it shows the verification state. */
    private ActivityController<MainActivity> mine(String loginName, String password, String state) throws Exception {
        WorkspaceStandIn.login(server, loginName, password);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.ll_mine);
        // The status is filled in asynchronously, so this polls until the label reads exactly the
        // expected state.
        until(() -> state.equals(((TextView) main.get().findViewById(R.id.authStatus)).getText().toString()));
        return main;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs every task queued on the main looper, so handlers and listeners triggered by
        // the click have finished when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and builds the screen it starts. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, int id) throws Exception {
        click(from, id);
        // getNextStartedActivity consumes the recorded intent, so a later call returns null unless
        // another activity was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component name, and the intent itself is passed on so
        // its extras reach the built screen.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    @Test
    public void onlineOpensTheCodePageOtherUploadsAndThenAwaitsReview() throws Exception {
        ActivityController<MainActivity> main = mine("13800000001", "123456", "未认证");
        AuthSchoolActivity school = open(main.get(), R.id.renzhengView);

        AuthSecondActivity online = open(school, R.id.clOnLine);
        // The type labels arrive from the server, so the test waits for them before tapping a row.
        until(() -> "学籍在线认证".equals(online.tvOn.getText().toString()));
        assertEquals("校友卡在线认证", online.tvFriend.getText().toString());
        click(online, R.id.clOnLine);
        // The code page opens only after a server reply, so peek, which does not consume the
        // intent, is polled before the intent is taken.
        until(() -> shadowOf(online).peekNextStartedActivity() != null);
        Intent page = shadowOf(online).getNextStartedActivity();
        assertEquals(SBActivity.class.getName(), page.getComponent().getClassName());
        // The URL must carry typeId=1 and a code of word characters; on failure the URL itself is
        // the assertion message.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").matches("https://h5.example/.*/online\\?typeId=1&code=\\w+"));

        online.finish();
        // A cancelled result is handed back to the picker as if the online screen had returned,
        // before the other way is opened.
        shadowOf(school).receiveResult(online.getIntent(), Activity.RESULT_CANCELED, null);
        AuthOtherActivity other = open(school, R.id.clOtherLine);
        click(other, R.id.uploadButton);
        // Uploading an empty form stops at the name check and only shows this toast.
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) other.findViewById(R.id.nameEdit)).setText("张明");
        ((EditText) other.findViewById(R.id.numEdit)).setText("110101199005010011");
        // The picker opens only once the types have loaded, so the tap is repeated until its
        // finish button exists.
        until(() -> {
            click(other, R.id.addressView);
            return other.findViewById(R.id.tv_finish) != null;
        });
        click(other, R.id.tv_finish);
        assertEquals("在校教职工", other.addressEdit.getText().toString());
        click(other, R.id.uploadButton);
        until(other::isFinishing);

        // Pausing and resuming makes the main screen reload the status, which should now show the
        // awaiting-review string.
        main.pause().resume();
        until(() -> main.get().getString(R.string.auditing).equals(((TextView) main.get().findViewById(R.id.authStatus)).getText().toString()));
        click(main.get(), R.id.renzhengView);
        assertEquals("认证审核中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void aTypeRowTappedBeforeTheTypesCameDoesNothing() throws Exception {
        // no connection: the screens open, but the verification types never come
        server.stop();
        AuthSecondActivity online = Robolectric.buildActivity(AuthSecondActivity.class).setup().get();
        click(online, R.id.clOnLine);
        // With no types loaded, tapping the row starts nothing.
        assertNull(shadowOf(online).getNextStartedActivity());
        AuthOtherActivity other = Robolectric.buildActivity(AuthOtherActivity.class).setup().get();
        click(other, R.id.addressView);
        assertNull(other.findViewById(R.id.tv_finish));
    }

    @Test
    public void aVerifiedUserIsOnlyTold() throws Exception {
        ActivityController<MainActivity> main = mine("13800000002", "abcdef", "已认证");
        click(main.get(), R.id.renzhengView);
        assertEquals("您已完成认证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void theVerifyPromptOpensTheWayPicker() throws Exception {
        AuthHomeActivity home = Robolectric.buildActivity(AuthHomeActivity.class).setup().get();
        assertEquals(AuthSchoolActivity.class, open(home, R.id.uploadButton).getClass());
        // The prompt screen finishes itself once it has started the picker.
        assertTrue(home.isFinishing());
    }
}
