/*
 * Binds DongtaiGoodListFragment's list (through the dongtaiView id), empty view and refresh layout
 * from the root view, and clears them on unbind. Each lookup is optional, so an absent id leaves
 * that field null.
 */
package com.welmenix.sursoft.module.mine.more.good;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DongtaiGoodListFragment_ViewBinding implements Unbinder {
  private DongtaiGoodListFragment target;

  public DongtaiGoodListFragment_ViewBinding(DongtaiGoodListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.dongtaiView, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DongtaiGoodListFragment target = this.target;
    // A second unbind throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyView = null;
    target.mRefreshLayout = null;
  }
}
