/*
 * Checks that NicknameDialog and QianmingDialog each contain exactly one confirm and one cancel
 * view, and that confirming hands the listener the entered text with its outer spaces removed.
 * count walks the whole window tree so that a duplicated button anywhere would be caught.
 */
package com.welmenix.sursoft.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Counts views with the given id in a depth-first walk that includes the view itself. For
     * example, a root with two matching leaf children gives 0 + 1 + 1 = 2.
     */
    private static int count(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }

    @Test
    public void nicknameAndSignatureShowOneButtonPairAndHandOverTheTrimmedText() {
        List<String> got = new ArrayList<>();
        BaseDialog[] dialogs = {
                new NicknameDialog.Builder(activity).setContent(" 明明 ").setListener((d, c) -> got.add(c)).show(),
                new QianmingDialog.Builder(activity).setContent("常回来看看 ").setListener((d, c) -> got.add(c)).show()};
        for (BaseDialog dialog : dialogs) {
            // The decor view covers the whole window, whereas findViewById would stop at the first
            // match and hide duplicates.
            View root = dialog.getWindow().getDecorView();
            assertEquals(1, count(root, R.id.tv_ui_confirm));
            assertEquals(1, count(root, R.id.tv_ui_cancel));
            dialog.findViewById(R.id.tv_ui_confirm).performClick();
        }
        // Results follow the dialogs' order, and " 明明 " arrives as "明明".
        assertEquals(List.of("明明", "常回来看看"), got);
    }
}
