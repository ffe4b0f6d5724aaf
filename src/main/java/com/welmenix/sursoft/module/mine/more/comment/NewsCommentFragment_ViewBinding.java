/*
 * Binds NewsCommentFragment's list, empty view and refresh layout by id from the fragment's root
 * view, and clears them again on unbind. Each lookup is optional, so a layout without one of these
 * ids leaves that field null instead of failing the bind.
 */
package com.welmenix.sursoft.module.mine.more.comment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewsCommentFragment_ViewBinding implements Unbinder {
  private NewsCommentFragment target;

  public NewsCommentFragment_ViewBinding(NewsCommentFragment target, View source) {
    this.target = target;

    target.newsView = Utils.findOptionalViewAsType(source, R.id.newsView, "field 'newsView'", RecyclerView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NewsCommentFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsView = null;
    target.emptyView = null;
    target.mRefreshLayout = null;
  }
}
