/*
 * Binds the HintLayout of an SBActivity to its mHintLayout field as an optional view, so a missing
 * id leaves it null. unbind clears the field and the target; calling it twice throws
 * IllegalStateException.
 */
package com.welmenix.sursoft.module.browser;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.widget.HintLayout;

public final class SBActivity_ViewBinding implements Unbinder {
  private SBActivity target;

  public SBActivity_ViewBinding(SBActivity target) {
    // Without a given source view, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SBActivity_ViewBinding(SBActivity target, View source) {
    this.target = target;

    target.mHintLayout = Utils.findOptionalViewAsType(source, R.id.hl_browser_hint, "field 'mHintLayout'", HintLayout.class);
  }

  @Override
  public void unbind() {
    SBActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHintLayout = null;
  }
}
