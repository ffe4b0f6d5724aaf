/*
 * Connects MemberAuditActivity's three view fields to views found by id in a source view, which is
 * the window's decor view when none is given. The lookups are optional, so a missing id leaves a
 * field null instead of failing. unbind clears the fields and throws if the binding was already
 * cleared.
 */
package com.welmenix.sursoft.module.workspace.audit.member;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MemberAuditActivity_ViewBinding implements Unbinder {

    private MemberAuditActivity target;

    public MemberAuditActivity_ViewBinding(MemberAuditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MemberAuditActivity_ViewBinding(MemberAuditActivity target, View source) {
        this.target = target;

        target.waitRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'waitRefreshLayout'", SmartRefreshLayout.class);
        target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
        target.waitView = Utils.findOptionalViewAsType(source, R.id.memberView, "field 'waitView'", WrapRecyclerView.class);

    }

    @Override
    public void unbind() {
        MemberAuditActivity target = this.target;
        // A second unbind call is caught here, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.waitRefreshLayout = null;
        target.emptyView = null;
        target.waitView = null;

    }

}
