/*
 * Connects NewOrgAuditActivity to its layout through Butter Knife. The constructor looks up each
 * bound view and stores it in the activity's fields. It also sets click listeners on llwait and
 * llpass that forward to onViewClicked. unbind clears those fields and listeners and may run only
 * once.
 */
package com.welmenix.sursoft.module.workspace.audit.org;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewOrgAuditActivity_ViewBinding implements Unbinder {
  private NewOrgAuditActivity target;

  /**
   * Kept so unbind can remove the click listener from llwait.
   */
  private View view7f09038a;

  /**
   * Kept so unbind can remove the click listener from llpass.
   */
  private View view7f090389;

  public NewOrgAuditActivity_ViewBinding(NewOrgAuditActivity target) {
    // With no root view given, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NewOrgAuditActivity_ViewBinding(final NewOrgAuditActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave a field null when the layout has no view with that id, instead of
    // failing.
    target.passView = Utils.findOptionalViewAsType(source, R.id.passView, "field 'passView'", WrapRecyclerView.class);
    target.waitView = Utils.findOptionalViewAsType(source, R.id.waitView, "field 'waitView'", WrapRecyclerView.class);
    target.tvpass = Utils.findOptionalViewAsType(source, R.id.tvpass, "field 'tvpass'", TextView.class);
    target.tvwait = Utils.findOptionalViewAsType(source, R.id.tvwait, "field 'tvwait'", TextView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.waitRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_wait_refresh, "field 'waitRefreshLayout'", SmartRefreshLayout.class);
    target.passRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_pass_refresh, "field 'passRefreshLayout'", SmartRefreshLayout.class);
    // Required lookups throw if the view is missing; DebouncingOnClickListener ignores a click
    // that follows another too closely.
    view = Utils.findRequiredView(source, R.id.llwait, "method 'onViewClicked'");
    view7f09038a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llpass, "method 'onViewClicked'");
    view7f090389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewOrgAuditActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passView = null;
    target.waitView = null;
    target.tvpass = null;
    target.tvwait = null;
    target.emptyView = null;
    target.waitRefreshLayout = null;
    target.passRefreshLayout = null;

    view7f09038a.setOnClickListener(null);
    view7f09038a = null;
    view7f090389.setOnClickListener(null);
    view7f090389 = null;
  }
}
