/*
 * Binds OrgNewsActivity's four view fields by looking up their ids under a root view. Each lookup
 * is optional, so a missing view leaves its field null rather than throwing. unbind clears those
 * fields and the target reference.
 */
package com.welmenix.sursoft.module.org.news;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrgNewsActivity_ViewBinding implements Unbinder {
    private OrgNewsActivity target;

    public OrgNewsActivity_ViewBinding(OrgNewsActivity target) {
        // Uses the activity's decor view as the search root, so the content view must already be
        // set for any field to be found.
        this(target, target.getWindow().getDecorView());
    }

    public OrgNewsActivity_ViewBinding(OrgNewsActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
        target.newsView = Utils.findOptionalViewAsType(source, R.id.newsView, "field 'newsView'", RecyclerView.class);
        target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
        target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        OrgNewsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call hit the check above and throw.
        this.target = null;

        target.mTitleBar = null;
        target.newsView = null;
        target.emptyView = null;
        target.mRefreshLayout = null;
    }
}
