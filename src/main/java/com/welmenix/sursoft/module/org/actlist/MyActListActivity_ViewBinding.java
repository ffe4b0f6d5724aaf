/*
 * Binds the activity-list screen's views into MyActListActivity's fields and clears them again.
 * The constructor looks up fourteen views in the given root by resource id, and unbind sets the
 * same fourteen fields back to null. Every lookup is optional, so a missing id leaves its field
 * null instead of failing. A view whose type doesn't match its field still makes the cast fail.
 * Create one binding per activity instance; unbind may run only once.
 */
package com.welmenix.sursoft.module.org.actlist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyActListActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, and that null is what marks the bindings as
     * already cleared.
     */
    private MyActListActivity target;

    public MyActListActivity_ViewBinding(MyActListActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    public MyActListActivity_ViewBinding(MyActListActivity target, View source) {
        this.target = target;

        // Optional lookups return null for an id that isn't in the layout, so the activity must
        // check these fields before using them.
        target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
        target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.rv_status_list, "field 'mRecyclerView'", WrapRecyclerView.class);
        target.chooseView = Utils.findOptionalViewAsType(source, R.id.chooseView, "field 'chooseView'", WrapRecyclerView.class);
        target.statusView = Utils.findOptionalViewAsType(source, R.id.statusView, "field 'statusView'", WrapRecyclerView.class);
        target.typeView = Utils.findOptionalViewAsType(source, R.id.typeView, "field 'typeView'", WrapRecyclerView.class);
        target.typeTextView = Utils.findOptionalViewAsType(source, R.id.typeTextView, "field 'typeTextView'", TextView.class);
        target.statusTextView = Utils.findOptionalViewAsType(source, R.id.statusTextView, "field 'statusTextView'", TextView.class);
        target.chooseTextView = Utils.findOptionalViewAsType(source, R.id.chooseTextView, "field 'chooseTextView'", TextView.class);
        target.typeImageView = Utils.findOptionalViewAsType(source, R.id.typeImageView, "field 'typeImageView'", ImageView.class);
        target.statusImageView = Utils.findOptionalViewAsType(source, R.id.statusImageView, "field 'statusImageView'", ImageView.class);
        target.chooseImageView = Utils.findOptionalViewAsType(source, R.id.chooseImageView, "field 'chooseImageView'", ImageView.class);
        target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
        target.input = Utils.findOptionalViewAsType(source, R.id.input, "field 'input'", EditText.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local first so the field can be cleared before the activity's
        // fields are reset; a second unbind finds null and throws.
        MyActListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to its views so they can be collected after the screen
        // is gone.
        target.mTitleBar = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.chooseView = null;
        target.statusView = null;
        target.typeView = null;
        target.typeTextView = null;
        target.statusTextView = null;
        target.chooseTextView = null;
        target.typeImageView = null;
        target.statusImageView = null;
        target.chooseImageView = null;
        target.emptyView = null;
        target.input = null;
    }
}
