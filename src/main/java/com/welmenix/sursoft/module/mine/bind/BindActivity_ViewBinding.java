/*
 * Connects a BindActivity to its view tree. The constructor finds the title bar and the name,
 * phone and wechat SettingBars and stores them in the activity's fields. It also routes clicks on
 * the name and phone bars to the activity's onViewClicked through debouncing listeners. unbind
 * undoes all of this, clearing the fields and detaching both listeners, and it can succeed only
 * once per binding.
 */
package com.welmenix.sursoft.module.mine.bind;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.SettingBar;
import com.hjq.bar.TitleBar;

public class BindActivity_ViewBinding implements Unbinder {
  private BindActivity target;

  private View view7f0a019d;

  private View view7f0a0132;

  public BindActivity_ViewBinding(BindActivity target) {
    // The window's decor view is used as the search root, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BindActivity_ViewBinding(final BindActivity target, View source) {
    this.target = target;

    View view;
    // This is an optional lookup: a layout without commonTitleBar leaves mTitleBar null instead of
    // throwing.
    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    // This is a required lookup using the widget library's id; if the view is missing it throws,
    // and the message names onViewClicked as the binding that needed it.
    view = Utils.findRequiredView(source, com.welmenix.widget.R.id.name, "method 'onViewClicked'");
    target.name = Utils.castView(view, com.welmenix.widget.R.id.name, "field 'name'", SettingBar.class);
    // The view is kept so unbind can detach its click listener later.
    view7f0a019d = view;
    // Debouncing collapses rapid repeated taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone, "method 'onViewClicked'");
    target.phoneBar = Utils.castView(view, R.id.phone, "field 'phoneBar'", SettingBar.class);
    view7f0a0132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wechatBar = Utils.findOptionalViewAsType(source, R.id.wechat, "field 'wechatBar'", SettingBar.class);
  }

  @Override
  public void unbind() {
    BindActivity target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.name = null;
    target.phoneBar = null;
    target.wechatBar = null;

    // Removing the listeners drops the views' references to the anonymous classes, which hold the
    // activity.
    view7f0a019d.setOnClickListener(null);
    view7f0a019d = null;
    view7f0a0132.setOnClickListener(null);
    view7f0a0132 = null;
  }
}
