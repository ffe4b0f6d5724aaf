/*
 * Connects MoneyAuditActivity's fields and tab clicks to views found under a root view, and undoes
 * that in unbind. The seven view fields are looked up as optional. The two tab containers are
 * required, and their debounced click listeners forward to onViewClicked.
 */
package com.welmenix.sursoft.module.workspace.audit.money;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MoneyAuditActivity_ViewBinding implements Unbinder {
  private MoneyAuditActivity target;

  private View llwaitView;
  private View llpassView;

  public MoneyAuditActivity_ViewBinding(MoneyAuditActivity target) {
    // Without an explicit root the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MoneyAuditActivity_ViewBinding(final MoneyAuditActivity target, View source) {
    this.target = target;

    View view;
    // An optional lookup leaves the field null when the layout lacks that id, instead of failing.
    target.passView = Utils.findOptionalViewAsType(source, R.id.passView, "field 'passView'", WrapRecyclerView.class);
    target.waitView = Utils.findOptionalViewAsType(source, R.id.waitView, "field 'waitView'", WrapRecyclerView.class);
    target.tvpass = Utils.findOptionalViewAsType(source, R.id.tvpass, "field 'tvpass'", TextView.class);
    target.tvwait = Utils.findOptionalViewAsType(source, R.id.tvwait, "field 'tvwait'", TextView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.waitRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_wait_refresh, "field 'waitRefreshLayout'", SmartRefreshLayout.class);
    target.passRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_pass_refresh, "field 'passRefreshLayout'", SmartRefreshLayout.class);
    // Required lookup: binding fails here if the layout has no such id.
    view = Utils.findRequiredView(source, R.id.llwait, "method 'onViewClicked'");
    llwaitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llpass, "method 'onViewClicked'");
    llpassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MoneyAuditActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passView = null;
    target.waitView = null;
    target.tvpass = null;
    target.tvwait = null;
    target.emptyView = null;
    target.waitRefreshLayout = null;
    target.passRefreshLayout = null;

    // Clearing the listeners drops their references to the activity along with the view fields
    // above.
    llwaitView.setOnClickListener(null);
    llwaitView = null;
    llpassView.setOnClickListener(null);
    llpassView = null;
  }
}
