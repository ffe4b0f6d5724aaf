/*
 * Uses ButterKnife to assign NewNewsActivity's view fields from a root view and route clicks on
 * the llwait and llpass rows to onViewClicked. unbind undoes both and may run only once per
 * binding.
 */
package com.welmenix.sursoft.module.workspace.audit.news;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewNewsActivity_ViewBinding implements Unbinder {
  private NewNewsActivity target;

  private View llWaitView;
  private View llPassView;

  /**
   * Uses the window's decor view as the root, so ids are looked up across the whole activity
   * layout.
   */
  public NewNewsActivity_ViewBinding(NewNewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewNewsActivity_ViewBinding(final NewNewsActivity target, View source) {
    this.target = target;

    // Optional lookups leave a field null when its id is absent. The two click rows below are
    // required, and their lookup throws if either is missing.
    target.passView = Utils.findOptionalViewAsType(source, R.id.passView, "field 'passView'", WrapRecyclerView.class);
    target.waitView = Utils.findOptionalViewAsType(source, R.id.waitView, "field 'waitView'", WrapRecyclerView.class);
    target.tvpass = Utils.findOptionalViewAsType(source, R.id.tvpass, "field 'tvpass'", TextView.class);
    target.tvwait = Utils.findOptionalViewAsType(source, R.id.tvwait, "field 'tvwait'", TextView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.waitRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_wait_refresh, "field 'waitRefreshLayout'", SmartRefreshLayout.class);
    target.passRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_pass_refresh, "field 'passRefreshLayout'", SmartRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.llwait, "method 'onViewClicked'");
    llWaitView = view;
    // DebouncingOnClickListener ignores clicks that arrive together, so a fast double tap gives
    // one mode change and one request.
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
    NewNewsActivity target = this.target;
    // A second unbind throws rather than passing silently, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passView = null;
    target.waitView = null;
    target.tvpass = null;
    target.tvwait = null;
    target.emptyView = null;
    target.waitRefreshLayout = null;
    target.passRefreshLayout = null;

    // Removing the listeners releases the anonymous classes that capture target, so the views no
    // longer reference the activity.
    llWaitView.setOnClickListener(null);
    llWaitView = null;
    llPassView.setOnClickListener(null);
    llPassView = null;
  }
}
