/*
 * Binds PrivacyActivity's title bar and two switches from a root view, and routes their clicks to
 * onViewClicked. The title bar is looked up as optional and the switches as required. Each switch
 * is cast to SwitchButton, stored on the activity and in a local field, and given a debounced
 * listener. unbind nulls the activity's fields, then clears the listeners through the local
 * references; it may run only once.
 */
package com.welmenix.sursoft.module.mine.set;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.view.SwitchButton;
import com.hjq.bar.TitleBar;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  private View toCompanySwitchView;
  private View toFriendSwitchView;

  /**
   * Uses the decor view as the search root, so the layout must already be inflated.
   */
  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    // If the title bar id is missing, the field becomes null rather than raising an error.
    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    View view;
    // Fails with a message naming the member when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.toCompanySwitch, "method 'onViewClicked'");
    target.toCompanySwitch = Utils.castView(view, R.id.toCompanySwitch, "field 'toCompanySwitch'", SwitchButton.class);
    toCompanySwitchView = view;
    // Debounced, so quick repeated taps do not toggle the status several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toFriendSwitch, "method 'onViewClicked'");
    target.toFriendSwitch = Utils.castView(view, R.id.toFriendSwitch, "field 'toFriendSwitch'", SwitchButton.class);
    toFriendSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    // Clearing target first makes any repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.toCompanySwitch = null;
    target.toFriendSwitch = null;

    // Detaches the listeners so the views no longer hold references back to the activity.
    toCompanySwitchView.setOnClickListener(null);
    toCompanySwitchView = null;
    toFriendSwitchView.setOnClickListener(null);
    toFriendSwitchView = null;
  }
}
