/*
 * Checks that MyAdapter shows its data and reports the position of a tapped row. TextAdapter
 * inflates R.layout.dialog_menu_item for each row and sets the row's text from getItem. The test
 * casts itemView to TextView, which requires that layout's root to be a TextView. The RecyclerView
 * is measured and laid out by hand so that its row views exist before getChildAt is called.
 */
package com.welmenix.sursoft.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyAdapterTest {

    static class TextAdapter extends MyAdapter<String> {

        TextAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder is an anonymous subclass, and its binding only reads the item at the
            // bound position.
            return new ViewHolder() {
                @Override
                public void onBindView(int position) {
                    ((TextView) itemView).setText(getItem(position));
                }
            };
        }

        /**
         * Fixes the row layout in one place, so the holder above only supplies binding.
         */
        abstract class ViewHolder extends BaseAdapter.ViewHolder {
            ViewHolder() {
                super(R.layout.dialog_menu_item);
            }
        }
    }

    @Test
    public void aTappedRowReportsItsPositionAndTheListShowsTheData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        TextAdapter adapter = new TextAdapter(activity);
        adapter.setData(Arrays.asList("a", "b"));
        List<Integer> clicked = new ArrayList<>();
        // Records every reported position, so one tap should leave exactly one entry.
        adapter.setOnItemClickListener((rv, itemView, position) -> clicked.add(position));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // An exact 480×800 size gives the list room for both rows, so layout creates children 0
        // and 1.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        // Child 1 is the second row, bound to "b".
        View second = recyclerView.getChildAt(1);
        assertEquals("b", ((TextView) second).getText().toString());
        second.performClick();
        // A single entry of 1 shows that one tap produced one callback with the row's adapter
        // position.
        assertEquals(Arrays.asList(1), clicked);
    }
}
