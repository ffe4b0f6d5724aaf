/*
 * Wires the four clickable header views of MyHomeActivity to its onViewClicked and detaches them
 * on unbind. The one-argument constructor uses the window's decor view as the lookup root. Each
 * view reference is kept only so that unbind can remove its listener.
 */
package com.welmenix.sursoft.module.mine.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;

public class MyHomeActivity_ViewBinding implements Unbinder {
  private MyHomeActivity target;

  private View ivHeadView;
  private View ivCodeView;
  private View tvHomeEditView;
  private View ivBackView;

  public MyHomeActivity_ViewBinding(MyHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyHomeActivity_ViewBinding(final MyHomeActivity target, View source) {
    this.target = target;

    View view;
    // These are required lookups, so a missing id in source throws; all four views must exist in
    // the layout.
    view = Utils.findRequiredView(source, R.id.ivHead, "method 'onViewClicked'");
    ivHeadView = view;
    // DebouncingOnClickListener ignores further clicks until the previous one has been handled, so
    // a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCode, "method 'onViewClicked'");
    ivCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_edit, "method 'onViewClicked'");
    tvHomeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyHomeActivity target = this.target;
    // Unbinding twice throws. After unbind, the views no longer forward clicks and the activity
    // reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    ivCodeView.setOnClickListener(null);
    ivCodeView = null;
    tvHomeEditView.setOnClickListener(null);
    tvHomeEditView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
