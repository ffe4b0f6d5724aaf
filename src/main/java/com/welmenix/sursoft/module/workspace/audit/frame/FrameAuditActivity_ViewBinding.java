/*
 * Binds FrameAuditActivity's view fields and click handlers through ButterKnife, starting from a
 * root view, and clears them again in unbind. The one-argument constructor uses the activity
 * window's decor view as that root. Taps on llwait and llpass both go to onViewClicked, which
 * picks a list by view id. waitClickView and passClickView keep those two views so that unbind can
 * remove their listeners.
 */
package com.welmenix.sursoft.module.workspace.audit.frame;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FrameAuditActivity_ViewBinding implements Unbinder {
  private FrameAuditActivity target;

  private View waitClickView;
  private View passClickView;

  public FrameAuditActivity_ViewBinding(FrameAuditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FrameAuditActivity_ViewBinding(final FrameAuditActivity target, View source) {
    this.target = target;

    // These lookups are optional, so a field is left null when the layout has no view with that
    // id, instead of failing.
    target.passView = Utils.findOptionalViewAsType(source, R.id.passView, "field 'passView'", WrapRecyclerView.class);
    target.waitView = Utils.findOptionalViewAsType(source, R.id.waitView, "field 'waitView'", WrapRecyclerView.class);
    target.tvpass = Utils.findOptionalViewAsType(source, R.id.tvpass, "field 'tvpass'", TextView.class);
    target.tvwait = Utils.findOptionalViewAsType(source, R.id.tvwait, "field 'tvwait'", TextView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.waitRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_wait_refresh, "field 'waitRefreshLayout'", SmartRefreshLayout.class);
    target.passRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_pass_refresh, "field 'passRefreshLayout'", SmartRefreshLayout.class);
    View view;
    // The click views are required, so a layout without llwait or llpass fails here;
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession.
    view = Utils.findRequiredView(source, R.id.llwait, "method 'onViewClicked'");
    waitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llpass, "method 'onViewClicked'");
    passClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FrameAuditActivity target = this.target;
    // Calling unbind a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passView = null;
    target.waitView = null;
    target.tvpass = null;
    target.tvwait = null;
    target.emptyView = null;
    target.waitRefreshLayout = null;
    target.passRefreshLayout = null;

    // The listeners are removed so that the click views stop referring to the activity after
    // unbinding.
    waitClickView.setOnClickListener(null);
    waitClickView = null;
    passClickView.setOnClickListener(null);
    passClickView = null;
  }
}
