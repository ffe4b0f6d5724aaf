/*
 * Binds MyCareListActivity's refresh layout, recycler view and empty view from its view tree in
 * the constructor. unbind nulls those three fields again and may succeed only once.
 */
package com.welmenix.sursoft.module.mine.care;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyCareListActivity_ViewBinding implements Unbinder {
  private MyCareListActivity target;

  public MyCareListActivity_ViewBinding(MyCareListActivity target) {
    // The window's decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyCareListActivity_ViewBinding(MyCareListActivity target, View source) {
    this.target = target;

    // All three lookups are optional: a missing id leaves the field null here rather than
    // throwing.
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.rv_status_list, "field 'mRecyclerView'", WrapRecyclerView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyCareListActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.emptyView = null;
  }
}
