/*
 * Wires three views of an AlarmsFragment to its onViewClicked handler and undoes that wiring in
 * unbind. The constructor finds each view in source, keeps it in a field and attaches a debouncing
 * listener that passes the clicked view on. unbind may be called only once.
 */
package com.welmenix.sursoft.module.alarm;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;

public class AlarmsFragment_ViewBinding implements Unbinder {
  private AlarmsFragment target;

  private View view7f090059;

  private View view7f090076;

  private View view7f0901f9;

  public AlarmsFragment_ViewBinding(final AlarmsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and this text names the target
    // method in that error.
    view = Utils.findRequiredView(source, R.id.addItem, "method 'onViewClicked'");
    view7f090059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.assistant, "method 'onViewClicked'");
    view7f090076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emptyView, "method 'onViewClicked'");
    view7f0901f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes any second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The anonymous listeners captured the fragment, so removing them ends the views' hold on it.
    view7f090059.setOnClickListener(null);
    view7f090059 = null;
    view7f090076.setOnClickListener(null);
    view7f090076 = null;
    view7f0901f9.setOnClickListener(null);
    view7f0901f9 = null;
  }
}
