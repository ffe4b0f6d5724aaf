/*
 * Binds ActGoodListFragment's list, empty view and refresh layout by id from the given root view,
 * and clears them on unbind. The lookups are optional, so a missing id leaves that field null
 * rather than throwing.
 */
package com.welmenix.sursoft.module.mine.more.good;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActGoodListFragment_ViewBinding implements Unbinder {
  private ActGoodListFragment target;

  public ActGoodListFragment_ViewBinding(ActGoodListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.newsView, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ActGoodListFragment target = this.target;
    // Unbinding twice throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyView = null;
    target.mRefreshLayout = null;
  }
}
