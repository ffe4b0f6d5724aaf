/*
 * Connects MyVoteFragment's three view fields to its layout. The constructor looks up each view by
 * id in source as an optional view of the given type and assigns it to the fragment, and unbind
 * sets those fields back to null.
 */
package com.welmenix.sursoft.module.mine.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyVoteFragment_ViewBinding implements Unbinder {
  private MyVoteFragment target;

  public MyVoteFragment_ViewBinding(MyVoteFragment target, View source) {
    this.target = target;

    target.newsView = Utils.findOptionalViewAsType(source, R.id.newsView, "field 'newsView'", RecyclerView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyVoteFragment target = this.target;
    // target is cleared before the fields are, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsView = null;
    target.emptyView = null;
    target.mRefreshLayout = null;
  }
}
