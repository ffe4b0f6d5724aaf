/*
 * Uses ButterKnife to fill NoticeAuditActivity's view fields from a root view and send clicks on
 * the llwait and llpass rows to onViewClicked. unbind clears the fields and click listeners and
 * may be called only once.
 */
package com.welmenix.sursoft.module.workspace.audit.notice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NoticeAuditActivity_ViewBinding implements Unbinder {
  private NoticeAuditActivity target;

  private View llWaitView;
  private View llPassView;

  /**
   * The decor view serves as the root, so every id in the activity's window can be found.
   */
  public NoticeAuditActivity_ViewBinding(NoticeAuditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeAuditActivity_ViewBinding(final NoticeAuditActivity target, View source) {
    this.target = target;

    // These lookups are optional, so a missing id leaves the field null. The llwait and llpass
    // lookups below are required and throw when absent.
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
    // DebouncingOnClickListener drops clicks that come in together, so a rapid double tap changes
    // mode only once.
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
    NoticeAuditActivity target = this.target;
    // Calling unbind again throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passView = null;
    target.waitView = null;
    target.tvpass = null;
    target.tvwait = null;
    target.emptyView = null;
    target.waitRefreshLayout = null;
    target.passRefreshLayout = null;

    // Clearing the listeners drops the anonymous classes holding target, so the views stop
    // referencing the activity.
    llWaitView.setOnClickListener(null);
    llWaitView = null;
    llPassView.setOnClickListener(null);
    llPassView = null;
  }
}
