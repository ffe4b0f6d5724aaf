/*
 * Connects the activity's four annotated view fields to views found by id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root. Because each lookup is optional, a missing id leaves its field null instead of failing.
 */
package com.welmenix.sursoft.module.org.photos;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrgPhotosActivity_ViewBinding implements Unbinder {
    private OrgPhotosActivity target;

    public OrgPhotosActivity_ViewBinding(OrgPhotosActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OrgPhotosActivity_ViewBinding(OrgPhotosActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
        target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.newsView, "field 'mRecyclerView'", RecyclerView.class);
        target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
        target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        OrgPhotosActivity target = this.target;
        // Unbinding twice throws, since target is nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.emptyView = null;
        target.mRefreshLayout = null;
    }
}
