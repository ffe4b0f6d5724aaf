/*
 * Checks the change-password screen against a StandInServer whose URL is passed through the
 * schoolunite.server system property, which is cleared afterwards. change() builds a new screen
 * for each attempt, fills the three fields, taps OK and polls until a toast appears or
 * WorkspaceStandIn.WAIT_MS passes. A screen that has finished counts as success. Attempts are
 * chained within each test, so a later attempt runs against whatever password the earlier one left
 * on the server.
 */
package com.welmenix.sursoft.module.mine.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.welmenix.schoolunite.R;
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
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("schoolunite.server", server.url());
        // ToastUtils is initialised with the test application so the screen's messages can be
        // shown and read back through ShadowToast.
        ToastUtils.init(RuntimeEnvironment.getApplication());
        // Sets the logged-in uid that the screen reads when it sends the change.
        DataCenter.setImUid("400001");
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that a later test class does not pick up the URL of a stopped server.
        System.clearProperty("schoolunite.server");
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Fills the three fields, taps OK and waits for the answer; returns whether the screen closed. */
    private boolean change(String oldPsw, String newPsw, String again) throws InterruptedException {
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.oldPassword)).setText(oldPsw);
        ((EditText) activity.findViewById(R.id.newPassword)).setText(newPsw);
        ((EditText) activity.findViewById(R.id.againPassword)).setText(again);
        // Reset so the loop below waits for this attempt's toast and not for one left over from
        // the previous attempt.
        ShadowToast.reset();
        activity.findViewById(R.id.okButton).performClick();
        // Each pass sleeps 20 ms so the server's answer can arrive, then idles the main looper so
        // its callback can post the toast; the loop ends on the first toast or after WAIT_MS.
        for (long end = System.currentTimeMillis() + WorkspaceStandIn.WAIT_MS; System.currentTimeMillis() < end && ShadowToast.getTextOfLatestToast() == null; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Read only after the wait, so a screen still open after a toast means the change was
        // refused.
        return activity.isFinishing();
    }

    @Test
    public void theNewPasswordReplacesTheOldOne() throws Exception {
        assertTrue(change("123456", "654321", "654321"));
        assertEquals(text(R.string.user_info_update_success), ShadowToast.getTextOfLatestToast());
        // Once the password has become 654321, the same old password 123456 is refused by the
        // server and the screen stays open.
        assertFalse(change("123456", "111111", "111111"));
        assertEquals(text(R.string.user_info_update_user_psw_old_psw_false), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void differentNewPasswordsAreNotSent() throws Exception {
        assertFalse(change("123456", "654321", "654320"));
        assertEquals(text(R.string.password_differ), ShadowToast.getTextOfLatestToast());
        // The mismatch was refused without changing the server, so 123456 still works as the old
        // password here.
        assertTrue(change("123456", "654321", "654321"));
    }
}
