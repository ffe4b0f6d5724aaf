/*
 * ButterKnife binding for the photo album screen. It copies the grid, empty view and refresh
 * layout from the window's view tree into the activity's fields, and clears them again on unbind.
 */
package com.welmenix.sursoft.module.org.photos;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrgPhotosDetailActivity_ViewBinding implements Unbinder {
    private OrgPhotosDetailActivity target;

    public OrgPhotosDetailActivity_ViewBinding(OrgPhotosDetailActivity target) {
        // With only the activity given, views are looked up from its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public OrgPhotosDetailActivity_ViewBinding(OrgPhotosDetailActivity target, View source) {
        this.target = target;

        // An optional lookup leaves the field null when the layout lacks that id, instead of
        // throwing.
        target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.photoView, "field 'mRecyclerView'", RecyclerView.class);
        target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
        target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        OrgPhotosDetailActivity target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.emptyView = null;
        target.mRefreshLayout = null;
    }
}
