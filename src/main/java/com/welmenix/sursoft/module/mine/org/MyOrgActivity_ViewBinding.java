/*
 * Fills MyOrgActivity's annotated view fields by looking up each id under a root view, and sets
 * them all back to null on unbind. The one-argument constructor uses the activity window's decor
 * view as that root. Each lookup is optional, so an id that is missing from the layout leaves its
 * field null instead of failing.
 */
package com.welmenix.sursoft.module.mine.org;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyOrgActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value here means the bindings were already
   * cleared.
   */
  private MyOrgActivity target;

  /**
   * Use this form only after the activity's content view is set, because the lookups search the
   * window's decor view.
   */
  public MyOrgActivity_ViewBinding(MyOrgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyOrgActivity_ViewBinding(MyOrgActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error message if the view found under this id is not of
    // the given class.
    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.rv_status_list, "field 'mRecyclerView'", WrapRecyclerView.class);
    target.typeTextView = Utils.findOptionalViewAsType(source, R.id.typeTextView, "field 'typeTextView'", TextView.class);
    target.statusTextView = Utils.findOptionalViewAsType(source, R.id.statusTextView, "field 'statusTextView'", TextView.class);
    target.chooseTextView = Utils.findOptionalViewAsType(source, R.id.chooseTextView, "field 'chooseTextView'", TextView.class);
    target.typeImageView = Utils.findOptionalViewAsType(source, R.id.typeImageView, "field 'typeImageView'", ImageView.class);
    target.statusImageView = Utils.findOptionalViewAsType(source, R.id.statusImageView, "field 'statusImageView'", ImageView.class);
    target.chooseImageView = Utils.findOptionalViewAsType(source, R.id.chooseImageView, "field 'chooseImageView'", ImageView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.input = Utils.findOptionalViewAsType(source, R.id.input, "field 'input'", EditText.class);
  }

  @Override
  public void unbind() {
    MyOrgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the IllegalStateException above
    // instead of clearing the fields again.
    this.target = null;

    target.mTitleBar = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.typeTextView = null;
    target.statusTextView = null;
    target.chooseTextView = null;
    target.typeImageView = null;
    target.statusImageView = null;
    target.chooseImageView = null;
    target.emptyView = null;
    target.input = null;
  }
}
