/*
 * Checks app start-up from the launcher splash through MainActivity: the splash's requests against
 * the local server, the first-run agreement dialog, tab switching and a double back press to exit.
 * Every test starts a fresh server and registers GeniusService's binder, because MainActivity
 * binds that service. launch() builds SplashActivity from a launcher intent. When a main screen is
 * expected it waits for the splash to finish; otherwise it pumps the looper for a fixed time and
 * returns whatever was started, or null.
 */
package com.welmenix.sursoft.module.root;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.utils.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class StartTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = WorkspaceStandIn.start();
        WorkspaceStandIn.bindGenius();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The launcher's splash, resumed; returns the activity it starts once the chain ends (null if none in 10 s). */
    private Intent launch(SplashActivity[] splash, boolean expectMain) throws InterruptedException {
        // ACTION_MAIN with CATEGORY_LAUNCHER makes the splash start as it would from the home
        // screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        splash[0] = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        if (!expectMain) {
            // Without an expected main screen there is nothing to wait for, so the looper simply
            // runs 40 times with 50 ms sleeps between runs: 40 × 50 = 2000 ms.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            return shadowOf(splash[0]).getNextStartedActivity();
        }
        // When the main screen is expected, the splash finishing marks the end of its chain, and
        // only then is the next started intent read.
        until(splash[0]::isFinishing);
        return shadowOf(splash[0]).getNextStartedActivity();
    }

    private MainActivity main(Intent intent) {
        // setup() runs MainActivity through to resumed, whether it is given the splash's intent or
        // a bare one.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void loggedOutOpensMainWithFiveTabs() throws Exception {
        Intent next = launch(new SplashActivity[1], true);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity activity = main(next);
        // Logged out, the pager holds five pages and the home tab is selected.
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.ll_home).isSelected());
    }

    @Test
    public void loggedInLoadsTheProfile() throws Exception {
        WorkspaceStandIn.login(server, "13800000001", "123456");
        // The nickname is blanked first, so the value read afterwards can only come from the
        // profile the splash loads.
        DataCenter.setNickname("");
        Intent next = launch(new SplashActivity[1], true);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("明明", DataCenter.getNickname());
        assertEquals(400001, DataCenter.getNo());
    }

    @Test
    public void theTokenRequestFailingKeepsTheSplash() throws Exception {
        // With the server stopped the token request fails, so the splash starts nothing and stays
        // unfinished. A new server is started at the end so that tearDown's stop() has a running
        // one.
        server.stop();
        SplashActivity[] splash = new SplashActivity[1];
        assertNull(launch(splash, false));
        assertFalse(splash[0].isFinishing());
        server = WorkspaceStandIn.start();
    }

    @Test
    public void theAgreementIsAcceptedOnce() throws Exception {
        main(new Intent());
        Dialog dialog = agreement();
        assertTrue(dialog.isShowing());
        // Confirming stores readAgreement=true in the UserInfo preferences.
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).getBoolean("readAgreement", false));
        // reset() clears the recorded dialogs, so agreement() on the second MainActivity sees only
        // what that activity shows. With the flag stored, no agreement dialog appears.
        ShadowDialog.reset();
        main(new Intent());
        assertNull(agreement());
    }

    /**
     * Returns the first shown dialog that contains the agreement text view, or null when no
     * recorded dialog has one.
     */
    private static Dialog agreement() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.tv_agreement_content) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchByClickingAndTheChatTabHidesOnTheStoreBuild() throws Exception {
        MainActivity activity = main(new Intent());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        int[] tabs = {R.id.ll_home, R.id.ll_category, R.id.ll_service, R.id.ll_chat, R.id.ll_mine};
        // Tabs are clicked from the last to the first, so each click moves away from the selected
        // tab, and home, selected at the start, comes last. After each click exactly the clicked
        // tab is selected and the pager is on its index.
        for (int i = tabs.length - 1; i >= 0; i--) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < tabs.length; j++) {
                assertEquals(i == j, activity.findViewById(tabs[j]).isSelected());
            }
        }
        // setUpdate(true) makes the ivPoint marker visible.
        activity.setUpdate(true);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ivPoint).getVisibility());
        // isAppStroe is static, and WorkspaceStandIn.start() sets it back to false for the next
        // test. A MainActivity built while it is true hides the chat tab.
        DataCenter.isAppStroe = true;
        assertEquals(android.view.View.GONE, main(new Intent()).findViewById(R.id.ll_chat).getVisibility());
    }

    @Test
    public void theSecondBackPressFinishesEverything() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = controller.get();
        // Reset so that the latest toast read below is the exit hint and not one left over from
        // start-up.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.home_exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The second press finishes the activity. Advancing the looper 400 ms lets tasks posted
        // for that span run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertTrue(activity.isFinishing());
    }
}
