/*
 * Binds the title bar and the WrapRecyclerView of an SBActActivity to its fields, looking them up
 * as optional views so a missing id leaves the field null. unbind clears both fields and drops the
 * target; a second call throws IllegalStateException.
 */
package com.welmenix.sursoft.module.browser;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.bar.TitleBar;

public class SBActActivity_ViewBinding implements Unbinder {
  private SBActActivity target;

  public SBActActivity_ViewBinding(SBActActivity target) {
    // Without an explicit source view, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SBActActivity_ViewBinding(SBActActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.newsView = Utils.findOptionalViewAsType(source, R.id.newsView, "field 'newsView'", WrapRecyclerView.class);
  }

  @Override
  public void unbind() {
    SBActActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.newsView = null;
  }
}
