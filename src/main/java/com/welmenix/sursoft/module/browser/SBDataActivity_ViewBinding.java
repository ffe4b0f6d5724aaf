/*
 * Binds the title bar and hint layout of an SBDataActivity to its mTitleBar and mHintLayout fields
 * as optional views, so a missing id leaves the field null. unbind nulls both fields and the
 * target; a second call throws IllegalStateException.
 */
package com.welmenix.sursoft.module.browser;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.widget.HintLayout;
import com.hjq.bar.TitleBar;

public class SBDataActivity_ViewBinding implements Unbinder {
  private SBDataActivity target;

  public SBDataActivity_ViewBinding(SBDataActivity target) {
    // Without a given source view, the lookup searches the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SBDataActivity_ViewBinding(SBDataActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.mHintLayout = Utils.findOptionalViewAsType(source, R.id.hl_browser_hint, "field 'mHintLayout'", HintLayout.class);
  }

  @Override
  public void unbind() {
    SBDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mHintLayout = null;
  }
}
