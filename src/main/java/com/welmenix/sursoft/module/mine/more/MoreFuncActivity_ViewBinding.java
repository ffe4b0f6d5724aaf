/*
 * Connects MoreFuncActivity's title bar and recycler view fields to the views with ids
 * workspaceTitleBar and rv_main, searching the window's decor view unless another root is passed.
 * unbind clears both fields and then no longer holds the activity.
 */
package com.welmenix.sursoft.module.mine.more;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.hjq.bar.TitleBar;

public class MoreFuncActivity_ViewBinding implements Unbinder {
  private MoreFuncActivity target;

  public MoreFuncActivity_ViewBinding(MoreFuncActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoreFuncActivity_ViewBinding(MoreFuncActivity target, View source) {
    this.target = target;

    // Optional lookups leave a field null, instead of throwing, when its view is not in the
    // layout.
    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.workspaceTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.rv_main, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MoreFuncActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.recyclerView = null;
  }
}
