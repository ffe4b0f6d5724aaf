/*
 * Butterknife binding for ColumnActivity: the constructor finds the title bar, the label and both
 * grids by id and assigns them to the activity's fields, and unbind sets those fields back to
 * null.
 */
package com.welmenix.sursoft.module.home.column;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.bar.TitleBar;

public class ColumnActivity_ViewBinding implements Unbinder {
  private ColumnActivity target;

  public ColumnActivity_ViewBinding(ColumnActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ColumnActivity_ViewBinding(ColumnActivity target, View source) {
    this.target = target;

    target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.commonTitleBar, "field 'commonTitleBar'", TitleBar.class);
    target.alertLabel = Utils.findRequiredViewAsType(source, R.id.alertLabel, "field 'alertLabel'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_my_list, "field 'mRecyclerView'", WrapRecyclerView.class);
    target.otherRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_other_list, "field 'otherRecyclerView'", WrapRecyclerView.class);
  }

  @Override
  public void unbind() {
    ColumnActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitleBar = null;
    target.alertLabel = null;
    target.mRecyclerView = null;
    target.otherRecyclerView = null;
  }
}
