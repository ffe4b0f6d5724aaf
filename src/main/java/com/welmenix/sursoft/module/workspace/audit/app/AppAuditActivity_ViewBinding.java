/*
 * Connects AppAuditActivity's fields and tab clicks to views under a root view, and removes those
 * links in unbind. The lists, labels, empty view and both refresh layouts are found as optional,
 * so any of them may stay null if the layout lacks it. The llwait and llpass rows are required,
 * and each forwards debounced clicks to onViewClicked, which tells them apart by view id.
 */
package com.welmenix.sursoft.module.workspace.audit.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppAuditActivity_ViewBinding implements Unbinder {
    private AppAuditActivity target;

    private View llWaitView;
    private View llPassView;

    public AppAuditActivity_ViewBinding(AppAuditActivity target) {
        // The window's decor view serves as the root, so the content view has to be set before
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public AppAuditActivity_ViewBinding(final AppAuditActivity target, View source) {
        this.target = target;

        target.passView = Utils.findOptionalViewAsType(source, R.id.passView, "field 'passView'", WrapRecyclerView.class);
        target.waitView = Utils.findOptionalViewAsType(source, R.id.waitView, "field 'waitView'", WrapRecyclerView.class);
        target.tvpass = Utils.findOptionalViewAsType(source, R.id.tvpass, "field 'tvpass'", TextView.class);
        target.tvwait = Utils.findOptionalViewAsType(source, R.id.tvwait, "field 'tvwait'", TextView.class);
        target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
        target.waitRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_wait_refresh,
                "field 'waitRefreshLayout'", SmartRefreshLayout.class);
        target.passRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_pass_refresh,
                "field 'passRefreshLayout'", SmartRefreshLayout.class);

        View view;
        // The row view is kept in a field so that unbind can remove its click listener.
        view = Utils.findRequiredView(source, R.id.llwait, "method 'onViewClicked'");
        llWaitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llpass, "method 'onViewClicked'");
        llPassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AppAuditActivity target = this.target;
        // Unbinding twice throws, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null and removing the listeners cuts the links between the views
        // and the activity.
        target.passView = null;
        target.waitView = null;
        target.tvpass = null;
        target.tvwait = null;
        target.emptyView = null;
        target.waitRefreshLayout = null;
        target.passRefreshLayout = null;

        llWaitView.setOnClickListener(null);
        llWaitView = null;
        llPassView.setOnClickListener(null);
        llPassView = null;
    }
}
