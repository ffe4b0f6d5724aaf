/*
 * Connects DongTaiActivity's four view fields to the views with matching ids, and clears them
 * again on unbind.
 */
package com.welmenix.sursoft.module.org.dongtai;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DongTaiActivity_ViewBinding implements Unbinder {
  private DongTaiActivity target;

  @UiThread
  public DongTaiActivity_ViewBinding(DongTaiActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DongTaiActivity_ViewBinding(DongTaiActivity target, View source) {
    this.target = target;

    // Optional lookups: a missing id leaves the field null instead of failing.
    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.newsView = Utils.findOptionalViewAsType(source, R.id.newsView, "field 'newsView'", RecyclerView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DongTaiActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.newsView = null;
    target.emptyView = null;
    target.mRefreshLayout = null;
  }
}
