/*
 * Connects ActCommentFragment's three view fields to views in its layout, using Butter Knife's
 * optional lookup. With an optional lookup a missing id leaves the field null instead of throwing.
 * unbind nulls the fields again.
 */
package com.welmenix.sursoft.module.mine.more.comment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActCommentFragment_ViewBinding implements Unbinder {
  private ActCommentFragment target;

  public ActCommentFragment_ViewBinding(ActCommentFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.newsView, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ActCommentFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyView = null;
    target.mRefreshLayout = null;
  }
}
