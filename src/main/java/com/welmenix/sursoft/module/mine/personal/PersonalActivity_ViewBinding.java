/*
 * Binds PersonalActivity's views and click handling in ButterKnife's Unbinder form. The
 * constructor finds each view in the source view, assigns it to the matching activity field, and
 * attaches a debouncing listener that forwards clicks to onViewClicked. unbind undoes all of this,
 * and it may run only once.
 */
package com.welmenix.sursoft.module.mine.personal;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.SettingBar;
import com.hjq.bar.TitleBar;

public class PersonalActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws instead of clearing twice.
   */
  private PersonalActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the
   * activity's fields have been cleared.
   */
  private View headerImageViewClick;
  private View nameBarClick;
  private View sexBarClick;
  private View qianmingBarClick;
  private View anguNumClick;

  public PersonalActivity_ViewBinding(PersonalActivity target) {
    // Binds against the window's decor view, so ids are searched in the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    // The title bar is optional, so a missing view leaves the field null. The other five are
    // required and throw if absent, with the description string naming the field or method.
    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.imageView2, "method 'onViewClicked'");
    target.headerImageView = Utils.castView(view, R.id.imageView2, "field 'headerImageView'", ImageView.class);
    headerImageViewClick = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick, which
    // forwards the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.welmenix.widget.R.id.name, "method 'onViewClicked'");
    target.nameBar = Utils.castView(view, com.welmenix.widget.R.id.name, "field 'nameBar'", SettingBar.class);
    nameBarClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex, "method 'onViewClicked'");
    target.sexBar = Utils.castView(view, R.id.sex, "field 'sexBar'", SettingBar.class);
    sexBarClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qianmingBar, "method 'onViewClicked'");
    target.qianmingBar = Utils.castView(view, R.id.qianmingBar, "field 'qianmingBar'", SettingBar.class);
    qianmingBarClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.anguNum, "method 'onViewClicked'");
    target.anguNum = Utils.castView(view, R.id.anguNum, "field 'anguNum'", SettingBar.class);
    anguNumClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalActivity target = this.target;
    // Guards against a second unbind, whose listener and field references are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.headerImageView = null;
    target.nameBar = null;
    target.sexBar = null;
    target.qianmingBar = null;
    target.anguNum = null;

    // Removing the listeners stops the views from keeping references to the activity after
    // unbinding.
    headerImageViewClick.setOnClickListener(null);
    headerImageViewClick = null;
    nameBarClick.setOnClickListener(null);
    nameBarClick = null;
    sexBarClick.setOnClickListener(null);
    sexBarClick = null;
    qianmingBarClick.setOnClickListener(null);
    qianmingBarClick = null;
    anguNumClick.setOnClickListener(null);
    anguNumClick = null;
  }
}
