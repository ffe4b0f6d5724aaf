/*
 * Connects NewsReportActivity's annotated fields to views inside a given root view and sends taps
 * on the two tab containers to onViewClicked. The seven fields use optional lookups, so a view
 * missing from the layout leaves its field null. The two click targets use required lookups.
 * unbind undoes all of this once.
 */
package com.welmenix.sursoft.module.workspace.audit.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewsReportActivity_ViewBinding implements Unbinder {
  private NewsReportActivity target;

  private View llwaitView;
  private View llpassView;

  public NewsReportActivity_ViewBinding(NewsReportActivity target) {
    // Uses the window's decor view as the search root, so views are found anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public NewsReportActivity_ViewBinding(final NewsReportActivity target, View source) {
    this.target = target;

    View view;
    target.newsView = Utils.findOptionalViewAsType(source, R.id.newsView, "field 'newsView'", WrapRecyclerView.class);
    target.commentView = Utils.findOptionalViewAsType(source, R.id.commentView, "field 'commentView'", WrapRecyclerView.class);
    target.tvpass = Utils.findOptionalViewAsType(source, R.id.tvpass, "field 'tvpass'", TextView.class);
    target.tvwait = Utils.findOptionalViewAsType(source, R.id.tvwait, "field 'tvwait'", TextView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.newsRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_news_refresh, "field 'newsRefreshLayout'", SmartRefreshLayout.class);
    target.commentRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_comment_refresh, "field 'commentRefreshLayout'", SmartRefreshLayout.class);
    // A required lookup fails if llwait is absent, since a click handler cannot be attached to a
    // missing view. The debouncing listener filters rapid repeated taps.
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
    NewsReportActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsView = null;
    target.commentView = null;
    target.tvpass = null;
    target.tvwait = null;
    target.emptyView = null;
    target.newsRefreshLayout = null;
    target.commentRefreshLayout = null;

    // Removes the click listeners so the views no longer hold a reference back to the activity.
    llwaitView.setOnClickListener(null);
    llwaitView = null;
    llpassView.setOnClickListener(null);
    llpassView = null;
  }
}
