/*
 * Binds DonationActivity's list, tab-label, empty and refresh views and its two tab-click
 * handlers, and releases them on unbind. The one-argument constructor searches from the activity
 * window's decor view. The view fields are optional lookups, while the llwait and llpass rows are
 * required and both forward clicks to onViewClicked, which maps them to changeMode(0) and
 * changeMode(1). unbind may run only once and clears the target, every field and both listeners.
 */
package com.welmenix.sursoft.module.workspace.audit.donation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DonationActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings have already
   * been released.
   */
  private DonationActivity target;

  /**
   * Holds the llwait row so unbind can detach its listener.
   */
  private View view7f09038a;

  /**
   * Holds the llpass row so unbind can detach its listener.
   */
  private View view7f090389;

  public DonationActivity_ViewBinding(DonationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DonationActivity_ViewBinding(final DonationActivity target, View source) {
    this.target = target;

    // Optional lookups: a missing id leaves the field null instead of throwing.
    target.passView = Utils.findOptionalViewAsType(source, R.id.passView, "field 'passView'", WrapRecyclerView.class);
    target.waitView = Utils.findOptionalViewAsType(source, R.id.waitView, "field 'waitView'", WrapRecyclerView.class);
    target.tvpass = Utils.findOptionalViewAsType(source, R.id.tvpass, "field 'tvpass'", TextView.class);
    target.tvwait = Utils.findOptionalViewAsType(source, R.id.tvwait, "field 'tvwait'", TextView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.waitRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_wait_refresh, "field 'waitRefreshLayout'", SmartRefreshLayout.class);
    target.passRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_pass_refresh, "field 'passRefreshLayout'", SmartRefreshLayout.class);
    View view;
    // Required lookup: the layout must contain llwait, or binding throws an exception that names
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.llwait, "method 'onViewClicked'");
    view7f09038a = view;
    // DebouncingOnClickListener filters rapid repeated taps, so one tap triggers one changeMode
    // and one list request.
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
    DonationActivity target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passView = null;
    target.waitView = null;
    target.tvpass = null;
    target.tvwait = null;
    target.emptyView = null;
    target.waitRefreshLayout = null;
    target.passRefreshLayout = null;

    // Listeners are removed before the references are dropped, so the tab rows no longer point
    // back at the activity.
    view7f09038a.setOnClickListener(null);
    view7f09038a = null;
    view7f090389.setOnClickListener(null);
    view7f090389 = null;
  }
}
