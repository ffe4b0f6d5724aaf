/*
 * Binds the settings screen's views into SettingActivity and routes clicks from seven views to its
 * single onViewClicked method. The constructor looks up each view by id under the given root.
 * Where the activity has a field for it, the view is stored there, and the binding also keeps its
 * own reference so unbind can detach the listener later. The title bar is an optional lookup and
 * may end up null; every other view is required, so a layout missing one makes construction throw.
 * unbind may be called once, after binding, and clears both the activity fields and the listeners.
 */
package com.welmenix.sursoft.module.mine.set;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.SettingBar;
import com.hjq.bar.TitleBar;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private SettingActivity target;

  /**
   * These views are held only so unbind can remove their click listeners; the password and font
   * rows have no activity field, so these are the only references to them.
   */
  private View phoneViewRef;
  private View bindViewRef;
  private View sbLanguageRef;
  private View clearContentRef;
  private View logoutButtonRef;
  private View passwordViewRef;
  private View sbFontRef;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Without an explicit root, views are searched for in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.phoneView, "method 'onViewClicked'");
    target.phoneView = Utils.castView(view, R.id.phoneView, "field 'phoneView'", SettingBar.class);
    phoneViewRef = view;
    // DebouncingOnClickListener drops clicks that arrive right after another one, so a fast double
    // tap calls onViewClicked once; the activity tells the rows apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindView, "method 'onViewClicked'");
    target.bindView = Utils.castView(view, R.id.bindView, "field 'bindView'", SettingBar.class);
    bindViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sbLanguage, "method 'onViewClicked'");
    target.sbLanguage = Utils.castView(view, R.id.sbLanguage, "field 'sbLanguage'", SettingBar.class);
    sbLanguageRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clearContent, "method 'onViewClicked'");
    target.clearContent = Utils.castView(view, R.id.clearContent, "field 'clearContent'", SettingBar.class);
    clearContentRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.uploadButton, "method 'onViewClicked'");
    // The logoutButton field is filled from the uploadButton id, not from an id matching its name.
    target.logoutButton = Utils.castView(view, R.id.uploadButton, "field 'logoutButton'", Button.class);
    logoutButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a click handler is wired for this row; nothing stores the view in the activity.
    view = Utils.findRequiredView(source, R.id.passwordView, "method 'onViewClicked'");
    passwordViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sbFont, "method 'onViewClicked'");
    sbFontRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind call lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.phoneView = null;
    target.bindView = null;
    target.sbLanguage = null;
    target.clearContent = null;
    target.logoutButton = null;

    // Listeners are removed so the views no longer hold anonymous classes that reference the
    // activity.
    phoneViewRef.setOnClickListener(null);
    phoneViewRef = null;
    bindViewRef.setOnClickListener(null);
    bindViewRef = null;
    sbLanguageRef.setOnClickListener(null);
    sbLanguageRef = null;
    clearContentRef.setOnClickListener(null);
    clearContentRef = null;
    logoutButtonRef.setOnClickListener(null);
    logoutButtonRef = null;
    passwordViewRef.setOnClickListener(null);
    passwordViewRef = null;
    sbFontRef.setOnClickListener(null);
    sbFontRef = null;
  }
}
