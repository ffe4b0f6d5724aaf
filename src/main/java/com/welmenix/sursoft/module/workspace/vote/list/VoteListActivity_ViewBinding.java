/*
 * Fills the four view fields of VoteListActivity by id, either from the activity window's decor
 * view or from a root view passed in, and sets them back to null on unbind. Each lookup is
 * optional, so an id missing from the layout leaves its field null instead of throwing.
 */
package com.welmenix.sursoft.module.workspace.vote.list;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VoteListActivity_ViewBinding implements Unbinder {
  private VoteListActivity target;

  public VoteListActivity_ViewBinding(VoteListActivity target) {
    // The default root is the window's decor view, so the activity's layout must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public VoteListActivity_ViewBinding(VoteListActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.newsView = Utils.findOptionalViewAsType(source, R.id.newsView, "field 'newsView'", RecyclerView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    VoteListActivity target = this.target;
    // Unbinding works only once; target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.newsView = null;
    target.emptyView = null;
    target.mRefreshLayout = null;
  }
}
