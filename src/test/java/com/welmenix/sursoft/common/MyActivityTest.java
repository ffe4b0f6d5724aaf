/*
 * Robolectric tests for three MyActivity behaviours: the title bar's left button finishes the
 * screen, a result reaches the callback passed to startActivityForResult, and the wait dialog
 * stays up until each showDialog call has a matching onEnd. TestActivity builds its view tree in
 * code, so the activity has a TitleBar without inflating a layout resource.
 */
package com.welmenix.sursoft.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.hjq.bar.TitleBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyActivityTest {

    public static class TestActivity extends MyActivity {
        @Override
        protected int getLayoutId() {
            // The id is never used, because setContentView(int) below ignores its argument.
            return 0;
        }

        @Override
        public void setContentView(int id) {
            // The TitleBar is the layout's only child, and the first test takes the bar's child 0
            // as its left button.
            LinearLayout layout = new LinearLayout(this);
            layout.addView(new TitleBar(this));
            // This resolves to the setContentView(View) overload, so it does not call this method
            // again.
            setContentView(layout);
        }
    }

    /**
     * JUnit makes a new test-class instance for each test, so each test gets its own activity
     * already driven through setup().
     */
    private final TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

    @Test
    public void theTitleBarsLeftButtonClosesTheScreen() {
        activity.getTitleBar().getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theResultGoesToTheCallbackOfTheStart() {
        // It is a one-element array because the lambda can only capture an effectively final
        // local, yet it must still store the code.
        int[] code = {0};
        Intent request = new Intent(activity, Activity.class);
        activity.startActivityForResult(request, (resultCode, data) -> code[0] = resultCode);
        // This delivers RESULT_OK as though the started activity had returned it for this request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, code[0]);
    }

    @Test
    public void theWaitDialogShowsUntilEveryRequestHasEnded() {
        activity.showDialog();
        activity.showDialog();
        // Runs main-looper tasks due within 300 ms, so a dialog posted with a delay exists before
        // it is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Two shows and one end leave one request open, so the dialog must remain visible.
        activity.onEnd(null);
        assertTrue(dialog.isShowing());
        activity.onEnd(null);
        assertFalse(dialog.isShowing());
    }
}
