/*
 * Binds GoodListActivity's title bar, refresh layout, list and empty view by id, and clears them
 * on unbind. The title bar lookup is optional, so that field may end up null. The other three are
 * required, and the bind fails if any of them is absent.
 */
package com.welmenix.sursoft.module.mine.more.good;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GoodListActivity_ViewBinding implements Unbinder {
  private GoodListActivity target;

  /**
   * Uses the window's decor view as the root for all lookups.
   */
  public GoodListActivity_ViewBinding(GoodListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoodListActivity_ViewBinding(GoodListActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_status_list, "field 'mRecyclerView'", WrapRecyclerView.class);
    target.emtpyView = Utils.findRequiredViewAsType(source, R.id.emtpyView1, "field 'emtpyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GoodListActivity target = this.target;
    // A second unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.emtpyView = null;
  }
}
