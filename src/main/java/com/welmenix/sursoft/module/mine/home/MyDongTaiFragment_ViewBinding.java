/*
 * Binds the three view fields of MyDongTaiFragment from an inflated layout and clears them again
 * on unbind.
 */
package com.welmenix.sursoft.module.mine.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyDongTaiFragment_ViewBinding implements Unbinder {
  private MyDongTaiFragment target;

  public MyDongTaiFragment_ViewBinding(MyDongTaiFragment target, View source) {
    this.target = target;

    // These are optional lookups, so a field is left null when its id is absent from source
    // instead of failing.
    target.newsView = Utils.findOptionalViewAsType(source, R.id.newsView, "field 'newsView'", RecyclerView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyDongTaiFragment target = this.target;
    // unbind works only once; a second call throws. Afterwards the fragment's view fields are null
    // and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsView = null;
    target.emptyView = null;
    target.mRefreshLayout = null;
  }
}
