/*
 * Ties NotifyActivity's annotated fields and its onViewClicked handler to views found under a root
 * view, and undoes that on unbind. The constructor looks up the title bar as optional and the
 * three switches as required. It casts each switch to SwitchButton, assigns it to the activity,
 * and installs a debounced click listener that forwards to onViewClicked. It keeps its own
 * references to the switch views so that unbind can remove their listeners after nulling the
 * activity's fields.
 */
package com.welmenix.sursoft.module.mine.set;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.view.SwitchButton;
import com.hjq.bar.TitleBar;

public class NotifyActivity_ViewBinding implements Unbinder {
  private NotifyActivity target;

  private View soundSwitchView;
  private View notifySwitchView;
  private View nodisturbSwitchView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set
   * before this runs.
   */
  public NotifyActivity_ViewBinding(NotifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotifyActivity_ViewBinding(final NotifyActivity target, View source) {
    this.target = target;

    // Optional lookup: if commonTitleBar is absent, the field is set to null instead of failing.
    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    View view;
    // A required lookup fails if the id is absent; the description string names the member in that
    // error.
    view = Utils.findRequiredView(source, R.id.soundSwitch, "method 'onViewClicked'");
    target.soundSwitch = Utils.castView(view, R.id.soundSwitch, "field 'soundSwitch'", SwitchButton.class);
    soundSwitchView = view;
    // Debouncing collapses rapid repeat taps, so one burst of taps reaches onViewClicked once and
    // flips the status once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notifySwitch, "method 'onViewClicked'");
    target.notifySwitch = Utils.castView(view, R.id.notifySwitch, "field 'notifySwitch'", SwitchButton.class);
    notifySwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nodisturbSwitch, "method 'onViewClicked'");
    target.nodisturbSwitch = Utils.castView(view, R.id.nodisturbSwitch, "field 'nodisturbSwitch'", SwitchButton.class);
    nodisturbSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NotifyActivity target = this.target;
    // Nulling target first makes a second unbind fail here rather than touch views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.soundSwitch = null;
    target.notifySwitch = null;
    target.nodisturbSwitch = null;

    // Removing the listeners drops the views' hold on the anonymous listeners, which reference the
    // activity.
    soundSwitchView.setOnClickListener(null);
    soundSwitchView = null;
    notifySwitchView.setOnClickListener(null);
    notifySwitchView = null;
    nodisturbSwitchView.setOnClickListener(null);
    nodisturbSwitchView = null;
  }
}
