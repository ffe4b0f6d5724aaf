/*
 * Exercises three builder-made dialogs by clicking their views by resource id and checking what
 * the listener receives. In MessageDialog, confirming must call onConfirm alone and close the
 * dialog. In SelectDialog in single-select mode, a new tap must replace the preset choice. In
 * MenuDialog, a tap must pass the row position and its item and then close the dialog. One
 * activity, created per test instance, hosts each dialog.
 */
package com.welmenix.sursoft.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void messageDialogConfirmClosesAndCallsOnConfirmOnly() {
        List<String> calls = new ArrayList<>();
        BaseDialog dialog = new MessageDialog.Builder(activity)
                .setMessage("?")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog d) {
                        calls.add("confirm");
                    }

                    @Override
                    public void onCancel(BaseDialog d) {
                        calls.add("cancel");
                    }
                })
                .show();
        // Tapping the confirm button directly is the path a user would take.
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        // The list holds only "confirm", so onCancel was not called as well.
        assertEquals(List.of("confirm"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleSelectKeepsOnlyTheLastTappedOption() {
        // Each listener call appends its map, so the number of calls is checked as well as the
        // contents.
        List<HashMap<Integer, String>> result = new ArrayList<>();
        // Index 0 is preset and index 1 is then tapped, so single-select must drop 0 and leave
        // only {1="b"}.
        BaseDialog dialog = new SelectDialog.Builder(activity)
                .setList(new String[]{"a", "b"})
                .setSingleSelect()
                .setSelect(0)
                .setListener((SelectDialog.OnListener<String>) (d, data) -> result.add(data))
                .show();
        ((ViewGroup) dialog.findViewById(R.id.ll_select_list)).getChildAt(1).performClick();
        // The selection is reported only on confirm, not on the tap itself.
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        HashMap<Integer, String> expected = new HashMap<>();
        expected.put(1, "b");
        // One callback whose map has the single entry 1→"b".
        assertEquals(List.of(expected), result);
    }

    @Test
    public void menuDialogPassesTheTappedPositionAndItem() {
        List<String> result = new ArrayList<>();
        // The listener joins the position and the item, so tapping row 1 ("y") gives "1y".
        BaseDialog dialog = new MenuDialog.Builder(activity)
                .setList("x", "y")
                .setListener((MenuDialog.OnListener<String>) (d, position, data) -> result.add(position + data))
                .show();
        ((ViewGroup) dialog.findViewById(R.id.ll_menu_list)).getChildAt(1).performClick();
        assertEquals(List.of("1y"), result);
        // The menu closes by itself after a tap.
        assertFalse(dialog.isShowing());
    }
}
